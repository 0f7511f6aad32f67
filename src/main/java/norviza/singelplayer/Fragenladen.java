/*
 * Fills two arrays the caller passes in, row by row, in place. laden writes rows 1 to 12 with
 * grades 1 to 3, and laden2 writes rows 13 to 20 with grades 4 and 5, so both must run on arrays
 * of at least 21 elements to get the full table. Neither method touches row 0 or allocates the
 * outer arrays, and column 0 of every row is null so the answer columns can be numbered from 1.
 */
package norviza.singelplayer;

/**
 * The question table. Both methods fill rows from 1 up: column 1 is the question, 2 the right
 * answer, 3 to 5 the wrong ones, 6 the Bible reference or "???" where there is none. SGrad holds
 * each row's grade from 1 to 5, with four questions per grade.
 */
public class Fragenladen
{
	// Schwierigkeitsgrade 1 bis 3
	public void laden(String[][] Quizfrage, int[] SGrad){
		// Each row gets a new seven-element array that replaces whatever inner array the caller
		// had there (the tests pass new String[1625][7]). Rows above 20 keep theirs, and callers
		// skip them because their column 1 is null.
		Quizfrage[1]=new String[]{null,"Wer baute die Arche?","Noah","Mose","Abraham","Josua","1. Mose 6,14"}; SGrad[1]=1;
		Quizfrage[2]=new String[]{null,"Wie viele Jünger berief Jesus zu Aposteln?","Zwölf","Sieben","Zehn","Vierzig","Markus 3,14"}; SGrad[2]=1;
		Quizfrage[3]=new String[]{null,"In welcher Stadt wurde Jesus geboren?","Bethlehem","Nazareth","Jerusalem","Kapernaum","Matthäus 2,1"}; SGrad[3]=1;
		// This is the one row without a reference; the tests expect the Nachlesen joker to report
		// keine Bibelstelle here instead of showing this string.
		Quizfrage[4]=new String[]{null,"Wie nennt man die ersten vier Bücher des Neuen Testaments?","Evangelien","Briefe","Psalmen","Propheten","???"}; SGrad[4]=1;
		Quizfrage[5]=new String[]{null,"Wer wurde von einem großen Fisch verschlungen?","Jona","Elia","Petrus","Daniel","Jona 2,1"}; SGrad[5]=2;
		Quizfrage[6]=new String[]{null,"Wie viele Tage und Nächte regnete es bei der Sintflut?","40","7","12","150","1. Mose 7,12"}; SGrad[6]=2;
		Quizfrage[7]=new String[]{null,"Wer verriet Jesus?","Judas Iskariot","Petrus","Thomas","Johannes","Matthäus 26,14-16"}; SGrad[7]=2;
		Quizfrage[8]=new String[]{null,"Wer wurde in die Löwengrube geworfen?","Daniel","Josef","Jeremia","Elisa","Daniel 6,17"}; SGrad[8]=2;
		Quizfrage[9]=new String[]{null,"Wer war der Vater von Johannes dem Täufer?","Zacharias","Josef","Simeon","Elkana","Lukas 1,13"}; SGrad[9]=3;
		Quizfrage[10]=new String[]{null,"Wer war der erste König Israels?","Saul","David","Salomo","Samuel","1. Samuel 10,1"}; SGrad[10]=3;
		Quizfrage[11]=new String[]{null,"Welcher Jünger ging auf dem Wasser Jesus entgegen?","Petrus","Andreas","Jakobus","Philippus","Matthäus 14,29"}; SGrad[11]=3;
		Quizfrage[12]=new String[]{null,"Wie viele Söhne hatte Jakob?","Zwölf","Sieben","Zehn","Elf","1. Mose 35,22"}; SGrad[12]=3;
	}

	// Schwierigkeitsgrade 4 und 5
	public void laden2(String[][] Quizfrage, int[] SGrad){
		// This method depends on nothing laden wrote, so the order of the two calls does not
		// matter.
		Quizfrage[13]=new String[]{null,"Wie hieß der Bruder von Mose?","Aaron","Josua","Kaleb","Levi","2. Mose 4,14"}; SGrad[13]=4;
		Quizfrage[14]=new String[]{null,"Auf dem Weg in welche Stadt wurde Saulus bekehrt?","Damaskus","Antiochia","Korinth","Tarsus","Apostelgeschichte 9,3"}; SGrad[14]=4;
		Quizfrage[15]=new String[]{null,"Wie hieß die Frau Abrahams?","Sara","Rebekka","Rahel","Lea","1. Mose 17,15"}; SGrad[15]=4;
		Quizfrage[16]=new String[]{null,"Welcher Prophet fuhr in einem feurigen Wagen zum Himmel?","Elia","Elisa","Jesaja","Hesekiel","2. Könige 2,11"}; SGrad[16]=4;
		Quizfrage[17]=new String[]{null,"Wie alt wurde Methusalem?","969 Jahre","930 Jahre","950 Jahre","912 Jahre","1. Mose 5,27"}; SGrad[17]=5;
		Quizfrage[18]=new String[]{null,"Wie hieß der Vater von König David?","Isai","Boas","Obed","Juda","Rut 4,22"}; SGrad[18]=5;
		Quizfrage[19]=new String[]{null,"Wie hieß die Frau, die Simson an die Philister verriet?","Delila","Isebel","Batseba","Rahab","Richter 16,18"}; SGrad[19]=5;
		Quizfrage[20]=new String[]{null,"Welcher Zöllner stieg auf einen Maulbeerfeigenbaum, um Jesus zu sehen?","Zachäus","Levi","Nikodemus","Bartimäus","Lukas 19,4"}; SGrad[20]=5;
	}
}
