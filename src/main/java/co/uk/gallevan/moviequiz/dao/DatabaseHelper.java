/*
 * Creates the SQLite database that stores quiz questions and keeps it at a fixed schema version.
 * It does this as an Android SQLiteOpenHelper, so the framework calls it back when the database is
 * first opened or is found at an older version. onCreate builds one table named after the Question
 * class and fills it through insertSeedRow. It picks one of two fixed row sets by comparing the
 * app's package name, captured in the constructor, with a fixed package string. insertSeedRow
 * draws from the shared rand field and overwrites each row's nextAllowed and random values, then
 * binds the eleven values by position. onUpgrade logs the versions, drops the table and calls
 * onCreate again, so a version bump replaces every stored row with freshly seeded ones.
 */
package co.uk.gallevan.moviequiz.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;

import java.util.Random;

/**
 * The framework drives this helper: the first getWritableDatabase or getReadableDatabase call on
 * an instance opens the named file. From the version stored in that file, it calls onCreate for a
 * new file or onUpgrade for an older one. The constructor is package-private, so only code in the
 * dao package can build an instance.
 */
public class DatabaseHelper extends SQLiteOpenHelper implements Constants{
	
	/**
	 * Static, so one logger serves every helper instance; within this class only onUpgrade writes
	 * to it.
	 */
	private static final Logger log = new NoUrlLogger(QuestionDao.class);

	/**
	 * Each name maps to its own database file, and SQLiteOpenHelper tracks the version per file. A
	 * database opened under one name is therefore created, seeded and upgraded independently of
	 * one opened under the other.
	 */
	public static final String PROD_DB_NAME = "moviequiz";
	/**
	 * Public beside the other name so that callers can open a second, separate question store;
	 * nothing in this class chooses between the two names.
	 */
	public static final String TEST_DB_NAME = "moviequiztest";
	
	/**
	 * Passed to SQLiteOpenHelper. When an existing file stores a lower version, the framework
	 * calls onUpgrade, which here wipes and reseeds the table, so raising this number resets
	 * lastAsked and correctlyAnswered on every device that upgrades. A stored version higher than
	 * this one goes to onDowngrade, which this class does not override; the default implementation
	 * throws.
	 */
	private static final int DATABASE_VERSION = 7;

	/**
	 * One generator per helper, seeded by the no-argument Random constructor. insertSeedRow takes
	 * one value from it per row, so the stored random values are not the literals written in the
	 * arrays and generally differ between one creation and the next.
	 */
	private  Random rand = new Random();

	/**
	 * Decides which seed set onCreate writes. It is set once and never reassigned, so a later
	 * onUpgrade on the same instance reseeds with the same set that a fresh creation would use.
	 */
	private String appPackage;

	/**
	 * Passes a null CursorFactory, so queries return the framework's default cursors. The super
	 * constructor opens nothing, so the table and its seed rows appear only when the database is
	 * first requested.
	 */
	DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
        // Read here because onCreate receives only the SQLiteDatabase and has no Context to ask
        // for the package name later.
        appPackage = context.getPackageName();
    }

    /**
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     * create new table for questions and fill it with the initial question set
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
    	// The column list is built from pieces and then run as one statement. Each appended piece
    	// except the last ends with a comma, and that comma keeps the definitions valid SQL, so a
    	// new column needs its own trailing comma before the closing piece.
    	StringBuffer sql = new StringBuffer();
    	// The table name comes from the Question class's simple name, and the INSERT and DROP
    	// statements use the same expression. Renaming that class therefore changes the table
    	// every statement targets. An existing file would keep its old table, and onUpgrade's DROP
    	// would then name a table that is not there.
    	sql.append("CREATE TABLE " + Question.class.getSimpleName() + " ("); 
    	// AUTOINCREMENT keeps ids increasing and never reuses one after a delete. On a freshly
    	// created table the seed rows get ids from 1 upwards in the order of the insertSeedRow calls below.
    	sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
    	// A declared type containing INT gets INTEGER affinity in SQLite. Numeric strings bound
    	// from the seed arrays, such as "50", are therefore stored as integers rather than text.
    	sql.append("type INT, ");
    	// TEXT affinity keeps question strings as text, so numeric-looking content is never
    	// converted.
    	sql.append("text TEXT, ");
    	// Each seed array binds a single answer string at index 2.
    	sql.append("answers TEXT, ");
    	// In the seeds, a film key is the title, a pipe and a four-digit year; rows about a person
    	// alone bind NULL here. The pipe makes the value non-numeric, so it stays text even under
    	// other affinities.
    	sql.append("filmKey TEXT, ");
    	// The seeds bind one person's name here or NULL. Rows whose question text names two people
    	// still bind NULL, so in these seeds the column never holds a list.
    	sql.append("personKey TEXT, ");
    	// The seed rows pass 50 for this column, so on a fresh table every row starts at the same
    	// difficulty value.
    	sql.append("difficulty INT, ");
    	// Holds an image URL in the seed rows that have one and NULL in the others. Nothing in
    	// this class fetches or checks the URL.
    	sql.append("imageLocation TEXT, ");
    	// The seed rows bind NULL here, so a freshly created or upgraded table starts with no
    	// lastAsked value on any row.
    	sql.append("lastAsked INT, ");
		// Seeded as NULL in most rows and as 0 or 1 in a few. SQL treats NULL apart from 0, so a
		// comparison such as correctlyAnswered = 0 does not match the NULL rows.
		sql.append("correctlyAnswered INT,");
		// Whatever literal a seed array holds at index 9, insertSeedRow writes 0 here.
		sql.append("nextAllowed INT,");
    	// Filled by insertSeedRow with rand.nextInt(), which can be any int from Integer.MIN_VALUE
    	// to Integer.MAX_VALUE. A SQLite INTEGER holds up to 64 bits, so every such value fits,
    	// negatives included.
    	sql.append("random INT)");
    	// Runs before any insert, because the inserts need the table to exist. SQLiteOpenHelper
    	// runs onCreate inside a transaction, so if this or any later insert throws, the whole
    	// creation rolls back and onCreate runs again on the next open.
    	db.execSQL(sql.toString());

		// There are eleven placeholders in this column order, and binding is by position. Every
		// array passed to insertSeedRow must hold its values in exactly this order: type, text, answers,
		// filmKey, personKey, difficulty, imageLocation, lastAsked, correctlyAnswered,
		// nextAllowed, random.
		String inSql = "INSERT INTO " + Question.class.getSimpleName()
				+ "  (type, text, answers,filmKey,personKey,difficulty,imageLocation,lastAsked,correctlyAnswered,nextAllowed,random) VALUES (?,?,?,?,?,?,?,?,?,?,?)";

		// Exact, case-sensitive String comparison. Any other package name, including one with a
		// suffix added, takes this branch with 36 rows; only that exact name takes the else branch
		// with 188 rows. Both branches share inSql and insertSeedRow, so the column order and the
		// overwrite of nextAllowed and random apply to both.
		if (!appPackage.equals("co.uk.gallevan.moviequiz"))
    	{

			// First row of this set, so on a freshly created table it gets id 1. Trace: index 8
			// binds 0 for correctlyAnswered, insertSeedRow sets index 9 to 0, and index 10's
			// literal is replaced by rand.nextInt(). The stored random value is therefore not the
			// number written here.
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Jessica Alba\" in the 2005 film \"Sin City\"?",
					"Nancy Callahan",
					"Sin City|2005",
					"Jessica Alba",
					"50",
					null,
					null,
					"0",
					"0",
					"-363414323"
			});
			// Image row: index 6 carries a URL and index 4 is NULL. Indexes 7 and 8 bind NULL, so
			// unlike the row above, this one starts with NULL rather than 0 in correctlyAnswered.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"Black Snake Moan",
					"Black Snake Moan|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI5NjIzNTE5Ml5BMl5BanBnXkFtZTYwNjk0Nzc2._V1._SX485_SY322_.jpg",
					null,
					null,
					"0",
					"-1458578259"
			});
			// Person row: filmKey at index 3 is NULL, personKey holds the name, and the image URL
			// sits at index 6. The question text carries only a birth year, so the image is the
			// rest of the clue.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1963?",
					"Mike Myers",
					null,
					"Mike Myers",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI5NDE2OTQ1N15BMl5BanBnXkFtZTcwNjg1MDg0Mw@@._V1._SX303_SY400_.jpg",
					null,
					null,
					"0",
					"1810141127"
			});
			// Its image URL also appears on an image row in the other set. The two never share a
			// table, because onCreate runs only one branch.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1997 film is this image taken?",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg1MzgyMjI2MF5BMl5BanBnXkFtZTcwMTAwOTYwMw@@._V1._SX640_SY430_.jpg",
					null,
					null,
					"0",
					"-1212846305"
			});
			// Same shape as the person row above: NULL filmKey, a name in both answers and
			// personKey, and an image URL. The answer and personKey strings are identical here.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1953?",
					"Bill Pullman",
					null,
					"Bill Pullman",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTUwMjA3ODIyMF5BMl5BanBnXkFtZTcwNjU5NzMwMg@@._V1._SX640_SY500_.jpg",
					null,
					null,
					"0",
					"-785192707"
			});
			// Binds both filmKey and personKey, since the question names a person and a film. The
			// same question text appears in the other set, where insertSeedRow again gives it its
			// own random value.
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Laurence Fishburne\" in the 1999 film \"The Matrix\"?",
					"Morpheus",
					"The Matrix|1999",
					"Laurence Fishburne",
					"50",
					null,
					null,
					null,
					"0",
					"-400013086"
			});
			// A person row in the other set has the same text, answer and URL. Only the random
			// literal differs, and insertSeedRow overwrites that literal in both.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1974?",
					"Leonardo DiCaprio",
					null,
					"Leonardo DiCaprio",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTM3ODY5MTA0MV5BMl5BanBnXkFtZTcwMTc0OTA1Mg@@._V1._SX298_SY400_.jpg",
					null,
					null,
					"0",
					"-926502823"
			});
			// personKey is NULL even though the text names two people; filmKey ties the row to its
			// answer film. Apart from id there is no UNIQUE constraint, so an identical array
			// passed again would be inserted as a second row.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 2006 film starring both \"Leonardo DiCaprio\" and \"Matt Damon\"",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-2097324374"
			});
			// Shares its image URL with one of the image rows in the other set; each branch
			// inserts it independently.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2009 film is this image taken?",
					"Avatar",
					"Avatar|2009",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjAyNzk5NDU2NF5BMl5BanBnXkFtZTcwOTM2MzMwMw@@._V1._SX640_SY358_.jpg",
					null,
					null,
					"0",
					"-868805812"
			});
			// correctlyAnswered is seeded as "1" here instead of null, and insertSeedRow leaves it as
			// given, so this row starts with 1 in that column while most rows start with NULL.
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 1993 film \"Jurassic Park\"?",
					"Steven Spielberg",
					null,
					"Steven Spielberg",
					"50",
					null,
					null,
					"1",
					"0",
					"-888935348"
			});
			// Person row with NULL filmKey. Its URL matches a person row in the other set, while
			// its random literal differs and is overwritten anyway.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1976?",
					"Sam Worthington",
					null,
					"Sam Worthington",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTc5NTMyMjIwMV5BMl5BanBnXkFtZTcwNTMyNjYwMw@@._V1._SX285_SY400_.jpg",
					null,
					null,
					"0",
					"-21295930"
			});
			// Another person row. The NULL at index 3 is what keeps filmKey empty, so moving a
			// value into that slot by mistake would give the row a film key.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1955?",
					"Willem Dafoe",
					null,
					"Willem Dafoe",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTkwMjg4NzQ4NV5BMl5BanBnXkFtZTcwOTQ1ODQ3MQ@@._V1._SX640_SY888_.jpg",
					null,
					null,
					"0",
					"312681440"
			});
			// Binding is by position only, so every array here must keep eleven entries. A shorter
			// array makes insertSeedRow's write to index 10 throw ArrayIndexOutOfBoundsException
			// before anything is inserted.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1964?",
					"Peter Dobson",
					null,
					"Peter Dobson",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTUwODM1Mzg4Ml5BMl5BanBnXkFtZTcwMTc5NzEyMw@@._V1._SX600_SY799_.jpg",
					null,
					null,
					"0",
					"811004597"
			});
			// Same question text as the earlier person row asking for a birth year of 1963. The
			// rows differ only in answer, personKey, image URL and random literal, so the text
			// alone does not identify a row.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1963?",
					"Jet Li",
					null,
					"Jet Li",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjAxNjc0MjIyM15BMl5BanBnXkFtZTcwNTM2NDA4MQ@@._V1._SX330_SY400_.jpg",
					null,
					null,
					"0",
					"1757102142"
			});
			// Two-person row with NULL personKey. The other set has a row with identical text and
			// answer, seeded with its own random value.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1998 film starring both \"Jim Carrey\" and \"Laura Linney\"",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1134655267"
			});
			// This set's first row whose answer is a person: filmKey and personKey are both set,
			// and the answer string equals the personKey value.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Forrest Gump\" in the 1994 film \"Forrest Gump\"?",
					"Tom Hanks",
					"Forrest Gump|1994",
					"Tom Hanks",
					"50",
					null,
					null,
					null,
					"0",
					"-1822360250"
			});
			// Image row with NULL personKey. Like the other image rows, it leaves lastAsked and
			// correctlyAnswered NULL.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Proof",
					"Proof|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI4MzE2ODU3OF5BMl5BanBnXkFtZTYwNzE5ODY2._V1._SX450_SY675_.jpg",
					null,
					null,
					"0",
					"-138683739"
			});
			// Its image URL matches one of the five consecutive image rows for the same answer in
			// the other set.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQxNDAxMzY0MF5BMl5BanBnXkFtZTYwMjUzMDc3._V1._SX640_SY428_.jpg",
					null,
					null,
					"0",
					"348423693"
			});
			// Tagline row: filmKey is set and personKey is NULL, so the person quoted in the text
			// is not stored in any key column. The other set has a row with the same text.
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1999 film starring \"Keanu Reeves\" had the tagline \"Free your mind\"?",
					"The Matrix",
					"The Matrix|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"1043810997"
			});
			// Plot rows put a long sentence in text, and the TEXT column declares no length. Its
			// random literal equals that of a plot row in the other set, which makes no difference
			// once insertSeedRow replaces it.
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1999 film starring \"Kevin Spacey\" from the following plot: Lester Burnham, a depressed suburban father in a mid-life crisis, decides to turn his hectic life around after developing an infatuation for his daughter's attractive friend.",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1999048750"
			});
			// Person-answer row with both keys set. filmKey joins title and year with a pipe, in
			// the same form as the other rows of this set.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Detective David Mills\" in the 1995 film \"Se7en\"?",
					"Brad Pitt",
					"Se7en|1995",
					"Brad Pitt",
					"50",
					null,
					null,
					null,
					"0",
					"-2049527477"
			});
			// Tagline row whose text has an inner quoted tagline. The quotes are part of the Java
			// string, and binding by parameter keeps them out of the SQL syntax.
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1993 film starring \"Liam Neeson\" had the tagline \"Whoever saves one life, saves the world entire.\"?",
					"Schindler's List",
					"Schindler's List|1993",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"1857890408"
			});
			// Plot row with NULL personKey and image. Its nextAllowed literal is 0 already, so
			// insertSeedRow's write leaves the value unchanged.
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1998 film starring \"Tom Hanks\" from the following plot: Following the Normandy Landings, a group of US soldiers go behind enemy lines to retrieve a paratrooper whose brothers have been killed in action.",
					"Saving Private Ryan",
					"Saving Private Ryan|1998",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"1098026654"
			});
			// Image row. Its URL goes in as a bound string, so characters such as @ in it need no
			// escaping in inSql.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2000 film is this image taken?",
					"Memento",
					"Memento|2000",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjI1NjczNjI0OV5BMl5BanBnXkFtZTYwOTMwNzc3._V1._SX450_SY304_.jpg",
					null,
					null,
					"0",
					"36904512"
			});
			// Same image URL and random literal as an image row in the other set. insertSeedRow
			// replaces the literal in both, so the two stored random values come from separate
			// nextInt calls.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTIzMDI3NjYzOF5BMl5BanBnXkFtZTYwNjUwMTI3._V1._SX485_SY206_.jpg",
					null,
					null,
					"0",
					"895926213"
			});
			// Tagline row. Its text contains periods and spaces around them, and the bound value
			// keeps them unchanged.
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1995 film starring \"Stephen Baldwin\" had the tagline \"Five Criminals . One Line Up . No Coincidence\"?",
					"The Usual Suspects",
					"The Usual Suspects|1995",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-617119357"
			});
			// Person-answer row. personKey repeats the answer, as in the other rows of this kind
			// in this set.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Clarice Starling\" in the 1991 film \"The Silence of the Lambs\"?",
					"Jodie Foster",
					"The Silence of the Lambs|1991",
					"Jodie Foster",
					"50",
					null,
					null,
					null,
					"0",
					"-1132361075"
			});
			// Plot row. The person named in the text is not copied into personKey, which stays
			// NULL.
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1995 film starring \"James Robinson\" from the following plot: William Wallace, a commoner, unites the 13th Century Scots in their battle to overthrow English rule.",
					"Braveheart",
					"Braveheart|1995",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-2063175934"
			});
			// Image row with NULL personKey, in the same column layout as the image rows above.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"The Sixth Sense",
					"The Sixth Sense|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgxNDkzMjg3OV5BMl5BanBnXkFtZTYwMzQ5ODA3._V1._SX475_SY311_.jpg",
					null,
					null,
					"0",
					"-258672944"
			});
			// Its film key starts with a title made only of digits. The pipe and year still make
			// the whole value non-numeric, and the TEXT affinity keeps it as text.
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Gerard Butler\" in the 2006 film \"300\"?",
					"King Leonidas",
					"300|2006",
					"Gerard Butler",
					"50",
					null,
					null,
					null,
					"0",
					"-1103935629"
			});
			// Person row. Its personKey also appears in the tagline row below, which stores it
			// only inside the text.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1958?",
					"Tim Robbins",
					null,
					"Tim Robbins",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTk5NTUxMDM1M15BMl5BanBnXkFtZTYwMTI0MDc0._V1._SX271_SY400_.jpg",
					null,
					null,
					"0",
					"-1340154485"
			});
			// Tagline row with filmKey set and personKey NULL.
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1994 film starring \"Tim Robbins\" had the tagline \"Fear can hold you prisoner. Hope can set you free.\"?",
					"The Shawshank Redemption",
					"The Shawshank Redemption|1994",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"1142764796"
			});
			// Image row. Its URL is unique within this set, so there is no repeat of it here.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2008 film is this image taken?",
					"The Dark Knight",
					"The Dark Knight|2008",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTcwMjczMTYyMV5BMl5BanBnXkFtZTcwMDgyNjY3MQ@@._V1._SX640_SY273_.jpg",
					null,
					null,
					"0",
					"2135893652"
			});
			// Two-person row with NULL personKey; filmKey alone links it to its film.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1994 film starring both \"John Travolta\" and \"Samuel L. Jackson\"",
					"Pulp Fiction",
					"Pulp Fiction|1994",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1361669775"
			});
			// Shares both image URL and random literal with an image row in the other set. The
			// stored random values still differ, because insertSeedRow replaces the literal.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Fight Club",
					"Fight Club|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQ2Mzg0MDMyOV5BMl5BanBnXkFtZTYwNTc1Mzc3._V1._SX550_SY358_.jpg",
					null,
					null,
					"0",
					"-321589518"
			});
			// Last row of this set, id 36 on a fresh table. Unlike the earlier director row in
			// this set, which binds NULL filmKey, this one binds both filmKey and personKey.
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 2003 film \"The Lord of the Rings: The Return of the King\"?",
					"Peter Jackson",
					"The Lord of the Rings: The Return of the King|2003",
					"Peter Jackson",
					"50",
					null,
					null,
					null,
					"0",
					"-597514131"
			});

		}
		else {
			// This starts the second row set. Its nextAllowed literals differ from the first
			// set's, but insertSeedRow replaces them with 0 like every other row, so both sets start with
			// the same nextAllowed.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Austin Powers\" in the 1999 film \"Austin Powers: The Spy Who Shagged Me\"?",
					"Mike Myers",
					"Austin Powers: The Spy Who Shagged Me|1999",
					"Mike Myers",
					"50",
					null,
					null,
					null,
					"81",
					"-37745308"
			});
			// correctlyAnswered at index 8 is seeded as 1 here. The nextAllowed literal 81 at
			// index 9 is replaced by 0, like every other value in that slot.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Felicity Shagwell\" in the 1999 film \"Austin Powers: The Spy Who Shagged Me\"?",
					"Heather Graham",
					"Austin Powers: The Spy Who Shagged Me|1999",
					"Heather Graham",
					"50",
					null,
					null,
					"1",
					"81",
					"879111321"
			});
			// Binds both keys. The nextAllowed literal 83 becomes 0, so the differing literals in
			// this group have no effect on the stored rows.
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Mike Myers\" in the 1999 film \"Austin Powers: The Spy WhoShagged Me\"?",
					"Austin Powers",
					"Austin Powers: The Spy Who Shagged Me|1999",
					"Mike Myers",
					"50",
					null,
					null,
					null,
					"83",
					"1714401183"
			});
			// personKey is NULL here, unlike rows of this kind further down this set, which bind
			// the person's name. Code that relies on personKey would see these two forms side by
			// side.
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name the 1999 film which starred \"Mike Myers\" as the character \"Austin Powers\"?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					null,
					null,
					null,
					"79",
					"1156145853"
			});
			// Same text, answer and image URL as a person row in the first set. The sets never
			// coexist in one table, so no duplicate arises from it.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1963?",
					"Mike Myers",
					null,
					"Mike Myers",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI5NDE2OTQ1N15BMl5BanBnXkFtZTcwNjg1MDg0Mw@@._V1._SX303_SY400_.jpg",
					null,
					null,
					"85",
					"1892555248"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1970?",
					"Heather Graham",
					null,
					"Heather Graham",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTU5MTI3OTI5MV5BMl5BanBnXkFtZTcwNTA2ODIxMw@@._V1._SX288_SY400_.jpg",
					null,
					null,
					"85",
					"-1571739173"
			});
			// First of five consecutive image rows with the same answer and filmKey. They differ
			// only in URL and random literal, and all five are stored because only id is unique.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjA4OTc4MzkzN15BMl5BanBnXkFtZTYwODMzMDc3._V1._SX640_SY428_.jpg",
					null,
					null,
					"82",
					"-687201452"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTUyMzE4MDYwNV5BMl5BanBnXkFtZTYwMDQzMDc3._V1._SX640_SY429_.jpg",
					null,
					null,
					"82",
					"-1886833198"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTczMDM3NTAxN15BMl5BanBnXkFtZTYwNjQzMDc3._V1._SX640_SY428_.jpg",
					null,
					null,
					"82",
					"-1454760183"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQxNDAxMzY0MF5BMl5BanBnXkFtZTYwMjUzMDc3._V1._SX640_SY428_.jpg",
					null,
					null,
					"82",
					"-593307396"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTIyNDcxOTc2Ml5BMl5BanBnXkFtZTYwNDUzMDc3._V1._SX485_SY725_.jpg",
					null,
					null,
					"82",
					"217358537"
			});
			// Image row of another kind: the answer is a character name, while personKey stays
			// NULL and filmKey is set.
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1999 film \"Austin Powers: The Spy Who Shagged Me\"?",
					"AustinPowers",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTYxODI2NDQyMF5BMl5BanBnXkFtZTYwODQzMDc3._V1._SX477_SY711_.jpg",
					null,
					null,
					"84",
					"-1277760365"
			});
			// Second character-image row of this group. Its text matches the row above word for
			// word; only the answer and image tell them apart.
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1999 film \"Austin Powers: The Spy Who Shagged Me\"?",
					"Felicity Shagwell",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNTU1OTQyOTg1M15BMl5BanBnXkFtZTYwOTQzMDc3._V1._SX486_SY726_.jpg",
					null,
					null,
					"84",
					"-328584828"
			});
			// Tagline row. The nextAllowed literal 86 goes to 0 in insertSeedRow.
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1999 film starring \"Mike Myers\" had the tagline \"First, he fought for the Crown. Now he's fighting for the Family Jewels.\"?",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					null,
					null,
					null,
					"86",
					"437450232"
			});
			// Plot row. Its literal 78 in the nextAllowed slot is the smallest in this group, but
			// it is overwritten like the rest.
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1999 film starring \"Mike Myers\" from the following plot: Dr. Evil is back...and has invented a new time machine that allows him to go back to the 60's and steal Austin Powers's mojo, inadvertently leaving him \"shagless\".",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					null,
					null,
					null,
					"78",
					"1183478349"
			});
			// Last row of the first group, whose rows run from lower type values to higher.
			// Nothing in the table depends on this order beyond the ids it produces.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1999 film starring both \"Mike Myers\" and \"Heather Graham\"",
					"Austin Powers: The Spy Who Shagged Me",
					"Austin Powers: The Spy Who Shagged Me|1999",
					null,
					"50",
					null,
					null,
					null,
					"80",
					"-154663001"
			});
			// Start of the next group, all sharing one filmKey. As in the group above, its rows
			// run from lower type values to higher.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Neo\" in the 1999 film \"The Matrix\"?",
					"Keanu Reeves",
					"The Matrix|1999",
					"Keanu Reeves",
					"50",
					null,
					null,
					null,
					"81",
					"-781190741"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Morpheus\" in the 1999 film \"The Matrix\"?",
					"Laurence Fishburne",
					"The Matrix|1999",
					"Laurence Fishburne",
					"50",
					null,
					null,
					null,
					"81",
					"-65942536"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Keanu Reeves\" in the 1999 film \"The Matrix\"?",
					"Neo",
					"The Matrix|1999",
					"Keanu Reeves",
					"50",
					null,
					null,
					null,
					"83",
					"663156630"
			});
			// Same question text as a row in the first set; here it is one of two rows of this
			// kind in the group.
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Laurence Fishburne\" in the 1999 film \"The Matrix\"?",
					"Morpheus",
					"The Matrix|1999",
					"Laurence Fishburne",
					"50",
					null,
					null,
					null,
					"83",
					"-220981019"
			});
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name the 1999 film which starred \"Keanu Reeves\" as the character \"Neo\"?",
					"The Matrix",
					"The Matrix|1999",
					null,
					"50",
					null,
					null,
					null,
					"79",
					"594301901"
			});
			// Person row with NULL filmKey. The group's two person rows follow each other, each
			// with its own image URL.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1964?",
					"Keanu Reeves",
					null,
					"Keanu Reeves",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTIwMDA0MzMzMF5BMl5BanBnXkFtZTcwOTUwNjYyMQ@@._V1._SX176_SY247_.jpg",
					null,
					null,
					"85",
					"1355719974"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1961?",
					"Laurence Fishburne",
					null,
					"Laurence Fishburne",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTM5OTM3ODEwMl5BMl5BanBnXkFtZTcwMjA1NjQxMQ@@._V1._SX100_SY125_.jpg",
					null,
					null,
					"85",
					"1850891808"
			});
			// First of two image rows in this group that share answer and filmKey but not URL.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"The Matrix",
					"The Matrix|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNTI0MTI0Mzg5NV5BMl5BanBnXkFtZTYwNzkzNTc3._V1._SX578_SY910_.jpg",
					null,
					null,
					"82",
					"-371201656"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"The Matrix",
					"The Matrix|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjE1NjI1ODM5M15BMl5BanBnXkFtZTYwOTkzNTc3._V1._SX586_SY900_.jpg",
					null,
					null,
					"82",
					"367131484"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1999 film \"The Matrix\"?",
					"Neo",
					"The Matrix|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTk2MDgyNzQxMV5BMl5BanBnXkFtZTYwMzkzNTc3._V1._SX595_SY900_.jpg",
					null,
					null,
					"84",
					"1117776588"
			});
			// Tagline row with the same text as one in the first set. The random literal differs,
			// and insertSeedRow replaces it anyway.
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1999 film starring \"Keanu Reeves\" had the tagline \"Free your mind\"?",
					"The Matrix",
					"The Matrix|1999",
					null,
					"50",
					null,
					null,
					null,
					"86",
					"1860726714"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1999 film starring \"Keanu Reeves\" from the following plot: A computer hacker learns from mysterious rebels about the true nature of his reality and his role in the war against the controllers of it.",
					"The Matrix",
					"The Matrix|1999",
					null,
					"50",
					null,
					null,
					null,
					"78",
					"701108853"
			});
			// Closes this group. The two-person rows in this set also bind NULL personKey.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1999 film starring both \"Keanu Reeves\" and \"Laurence Fishburne\"",
					"The Matrix",
					"The Matrix|1999",
					null,
					"50",
					null,
					null,
					null,
					"80",
					"1751858099"
			});
			// correctlyAnswered is seeded as 0 here rather than NULL, so this row starts with a
			// value that the NULL rows lack.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Truman Burbank\" in the 1998 film \"The Truman Show\"?",
					"Jim Carrey",
					"The Truman Show|1998",
					"Jim Carrey",
					"50",
					null,
					null,
					"0",
					"81",
					"-1277207050"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Meryl Burbank\" in the 1998 film \"The Truman Show\"?",
					"Laura Linney",
					"The Truman Show|1998",
					"Laura Linney",
					"50",
					null,
					null,
					null,
					"81",
					"1628460972"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Jim Carrey\" in the 1998 film \"The Truman Show\"?",
					"Truman Burbank",
					"The Truman Show|1998",
					"Jim Carrey",
					"50",
					null,
					null,
					null,
					"83",
					"1635096937"
			});
			// The nextAllowed literal 179 is replaced by 0, just as the 83 in the row above is.
			// Both end with the same stored value despite different literals.
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 1998 film which starred \"Jim Carrey\" as the character \"Truman Burbank\"?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					null,
					null,
					null,
					"179",
					"1876254587"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1962?",
					"Jim Carrey",
					null,
					"Jim Carrey",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjEwMDg1MjcxOV5BMl5BanBnXkFtZTcwMjYwNjYyMQ@@._V1._SX246_SY345_.jpg",
					null,
					null,
					"85",
					"-189259754"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1964?",
					"Laura Linney",
					null,
					"Laura Linney",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTMyMDc3Mzc2M15BMl5BanBnXkFtZTcwMjc5OTcyMg@@._V1._SX289_SY400_.jpg",
					null,
					null,
					"85",
					"-1395357255"
			});
			// First of eight consecutive image rows for one answer. No constraint stops repeated
			// answers, so all eight are kept.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjAxMzY1NjQ5OV5BMl5BanBnXkFtZTYwNTY2OTc2._V1._SX450_SY698_.jpg",
					null,
					null,
					"82",
					"436835620"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNTE3OTU1MjIwMl5BMl5BanBnXkFtZTYwNzY2OTc2._V1._SX450_SY697_.jpg",
					null,
					null,
					"82",
					"1687220284"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTczOTY0MDUxMF5BMl5BanBnXkFtZTYwOTY2OTc2._V1._SX450_SY306_.jpg",
					null,
					null,
					"82",
					"-1815918451"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTYxMzg4MjEyM15BMl5BanBnXkFtZTYwMTc2OTc2._V1._SX450_SY304_.jpg",
					null,
					null,
					"82",
					"1512437014"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTE5Nzk3NjM3N15BMl5BanBnXkFtZTYwMzc2OTc2._V1._SX450_SY304_.jpg",
					null,
					null,
					"82",
					"1293390652"
			});
			// Sixth of those eight image rows, and the only one seeded with correctlyAnswered 1.
			// The other seven bind NULL.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTcwOTYzODQyOF5BMl5BanBnXkFtZTYwNTc2OTc2._V1._SX450_SY313_.jpg",
					null,
					"1",
					"82",
					"1290974889"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNTkwOTA5OTQ3NF5BMl5BanBnXkFtZTYwMzg2OTc2._V1._SX450_SY290_.jpg",
					null,
					null,
					"82",
					"2124664459"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1998 film is this image taken?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgwOTkzMzYyOV5BMl5BanBnXkFtZTYwNTg2OTc2._V1._SX450_SY296_.jpg",
					null,
					null,
					"82",
					"564291486"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1998 film starring \"Jim Carrey\" had the tagline \"All the world's a stage...\"?",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					null,
					null,
					null,
					"86",
					"-518545160"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1998 film starring \"Jim Carrey\" from the following plot: An insurance salesman/adjuster discovers his entire life is actually a TV show.",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					null,
					null,
					null,
					"179",
					"-1094452967"
			});
			// Last row of this group. The first set has a row with identical text, answer and
			// filmKey.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1998 film starring both \"Jim Carrey\" and \"Laura Linney\"",
					"The Truman Show",
					"The Truman Show|1998",
					null,
					"50",
					null,
					null,
					null,
					"179",
					"953919529"
			});
			// Start of a group that includes a director row. Rows run from lower type values to
			// higher here too.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Dr. Alan Grant\" in the 1993 film \"Jurassic Park\"?",
					"Sam Neill",
					"Jurassic Park|1993",
					"Sam Neill",
					"50",
					null,
					null,
					null,
					"81",
					"-952603216"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Sam Neill\" in the 1993 film \"Jurassic Park\"?",
					"Dr. AlanGrant",
					"Jurassic Park|1993",
					"Sam Neill",
					"50",
					null,
					null,
					null,
					"83",
					"-1271006740"
			});
			// personKey is NULL for this row even though the person appears in its text.
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 1993 film which starred \"Sam Neill\" as the character \"Dr. Alan Grant\"?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					null,
					null,
					null,
					"79",
					"1459019858"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1947?",
					"Sam Neill",
					null,
					"Sam Neill",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgzNTI1Nzc5N15BMl5BanBnXkFtZTcwNzg5NTQxMQ@@._V1._SX100_SY142_.jpg",
					null,
					null,
					"85",
					"1793274707"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1967?",
					"Laura Dern",
					null,
					"Laura Dern",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTU4OTU2MzkyNl5BMl5BanBnXkFtZTYwNjczMjQ0._V1._SX266_SY400_.jpg",
					null,
					null,
					"85",
					"1422913114"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1993 film is this image taken?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQyNTUyNDMyOF5BMl5BanBnXkFtZTcwODg3NTgwMw@@._V1._SX640_SY420_.jpg",
					null,
					null,
					"82",
					"-764753808"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1993 film is this image taken?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTM5Nzc1OTUzNF5BMl5BanBnXkFtZTcwNDY3NTgwMw@@._V1._SX640_SY388_.jpg",
					null,
					null,
					"82",
					"887819339"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1993 film is this image taken?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNjE4OTA3MzE3OF5BMl5BanBnXkFtZTcwNjQ3NTgwMw@@._V1._SX640_SY375_.jpg",
					null,
					null,
					"82",
					"-1866686693"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1993 film is this image taken?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTc5MzY5NDU5OF5BMl5BanBnXkFtZTcwNzE3NTgwMw@@._V1._SX640_SY889_.jpg",
					null,
					null,
					"82",
					"802839093"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1993 film is this image taken?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg2NTcyOTU1OV5BMl5BanBnXkFtZTcwNTM3NTgwMw@@._V1._SX640_SY361_.jpg",
					null,
					null,
					"82",
					"-1093344693"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1993 film is this image taken?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTMzMTIwNzUyM15BMl5BanBnXkFtZTcwOTY2NTgwMw@@._V1._SX640_SY374_.jpg",
					null,
					null,
					"82",
					"-1417657367"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1993 film starring \"Sam Neill\" had the tagline \"An Adventure 65 Million Years In The Making\"?",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					null,
					null,
					null,
					"86",
					"-1744968123"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1993 film starring \"Sam Neill\" from the following plot: During a preview tour, a theme park suffers a major power breakdown that allows its cloned dinosaur exhibits to run amok.",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					null,
					null,
					null,
					"78",
					"-1982306765"
			});
			// Director row with NULL filmKey and correctlyAnswered 1, the same combination as the
			// matching director row in the first set. Its nextAllowed literal 87 becomes 0.
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 1993 film \"Jurassic Park\"?",
					"Steven Spielberg",
					null,
					"Steven Spielberg",
					"50",
					null,
					null,
					"1",
					"87",
					"-1415718299"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1993 film starring both \"Sam Neill\" and \"Laura Dern\"",
					"Jurassic Park",
					"Jurassic Park|1993",
					null,
					"50",
					null,
					null,
					null,
					"80",
					"872530074"
			});
			// From this row on, the arrays already carry 0 at index 9, so insertSeedRow's
			// overwrite of nextAllowed changes nothing for them. Only the random literal is still
			// replaced.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Forrest Gump\" in the 1994 film \"Forrest Gump\"?",
					"Tom Hanks",
					"Forrest Gump|1994",
					"Tom Hanks",
					"50",
					null,
					null,
					null,
					"0",
					"-1565766770"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Jenny Curran\" in the 1994 film \"Forrest Gump\"?",
					"Robin Wright",
					"Forrest Gump|1994",
					"Robin Wright",
					"50",
					null,
					null,
					null,
					"0",
					"-154892553"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Tom Hanks\" in the 1994 film \"Forrest Gump\"?",
					"Forrest Gump",
					"Forrest Gump|1994",
					"Tom Hanks",
					"50",
					null,
					null,
					null,
					"0",
					"1995078844"
			});
			// This film-answer row binds the person's name as personKey, unlike the earlier rows
			// of this kind in this set, which bind NULL.
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 1994 film which starred \"Tom Hanks\" as the character \"Forrest Gump\"?",
					"Forrest Gump",
					"Forrest Gump|1994",
					"Tom Hanks",
					"50",
					null,
					null,
					null,
					"0",
					"-1574236702"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1956?",
					"Tom Hanks",
					null,
					"Tom Hanks",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTYyMzE4NTY0NF5BMl5BanBnXkFtZTcwMDYxOTAyMw@@._V1._SX296_SY400_.jpg",
					null,
					null,
					"0",
					"-229539297"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1966?",
					"Robin Wright",
					null,
					"Robin Wright",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTU0NTc4MzEyOV5BMl5BanBnXkFtZTcwODY0ODkzMQ@@._V1._SX280_SY400_.jpg",
					null,
					null,
					"0",
					"-782408142"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1994 film is this image taken?",
					"Forrest Gump",
					"Forrest Gump|1994",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTU0NTY2MjI1MF5BMl5BanBnXkFtZTYwOTcxMzg2._V1._SX475_SY382_.jpg",
					null,
					null,
					"0",
					"637700048"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1994 film is this image taken?",
					"Forrest Gump",
					"Forrest Gump|1994",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTM5NDA3ODk2N15BMl5BanBnXkFtZTYwMTgxMzg2._V1._SX475_SY320_.jpg",
					null,
					null,
					"0",
					"1583428169"
			});
			// Character-image row. filmKey is set and personKey is NULL, matching the other rows
			// of this kind.
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1994 film \"Forrest Gump\"?",
					"Forrest Gump",
					"Forrest Gump|1994",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjE5OTg0MDQwOF5BMl5BanBnXkFtZTYwOTYxMzg2._V1._SX454_SY786_.jpg",
					null,
					null,
					"0",
					"-1322210849"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1994 film starring \"Tom Hanks\" had the tagline \"The story of a lifetime.\"?",
					"Forrest Gump",
					"Forrest Gump|1994",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-804323505"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1994 film starring \"Tom Hanks\" from the following plot: Forrest Gump, while not intelligent, has accidentally been present at many historic moments, but his true love, Jenny, eludes him.",
					"Forrest Gump",
					"Forrest Gump|1994",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1759254951"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1994 film starring both \"Tom Hanks\" and \"Robin Wright\"",
					"Forrest Gump",
					"Forrest Gump|1994",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"440369835"
			});
			// Start of a group with a single person row. Groups do not all hold the same number of
			// rows.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Lester Burnham\" in the 1999 film \"American Beauty\"?",
					"Kevin Spacey",
					"American Beauty|1999",
					"Kevin Spacey",
					"50",
					null,
					null,
					null,
					"0",
					"2074783163"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Kevin Spacey\" in the 1999 film \"American Beauty\"?",
					"Lester Burnham",
					"American Beauty|1999",
					"Kevin Spacey",
					"50",
					null,
					null,
					null,
					"0",
					"1106601688"
			});
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name the 1999 film which starred \"Kevin Spacey\" as the character \"Lester Burnham\"?",
					"American Beauty",
					"American Beauty|1999",
					"Kevin Spacey",
					"50",
					null,
					null,
					null,
					"0",
					"-2074517542"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1959?",
					"Kevin Spacey",
					null,
					"Kevin Spacey",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNTk5MTI0NjIxN15BMl5BanBnXkFtZTcwMjk0NzYyMQ@@._V1._SX136_SY191_.jpg",
					null,
					null,
					"0",
					"-1428893563"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg2NTIwODM0MF5BMl5BanBnXkFtZTYwNjc0Mzk2._V1._SX400_SY268_.jpg",
					null,
					null,
					"0",
					"-593973126"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTUxMjczNzUwM15BMl5BanBnXkFtZTYwNTg0Mzk2._V1._SX400_SY265_.jpg",
					null,
					null,
					"0",
					"773809214"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQ5MjM4NTExM15BMl5BanBnXkFtZTYwOTg0Mzk2._V1._SX400_SY267_.jpg",
					null,
					null,
					"0",
					"1725693317"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI2NzgwMDk3NV5BMl5BanBnXkFtZTYwMTk0Mzk2._V1._SX400_SY265_.jpg",
					null,
					null,
					"0",
					"1394254304"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1999 film \"American Beauty\"?",
					"Lester Burnham",
					"American Beauty|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI4NDA1NzA2MV5BMl5BanBnXkFtZTYwMzk0Mzk2._V1._SX400_SY265_.jpg",
					null,
					null,
					"0",
					"-1962679850"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1999 film starring \"Kevin Spacey\" had the tagline \"... look closer\"?",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1353455420"
			});
			// Same plot text and random literal as a plot row in the first set. After
			// insertSeedRow, the two stored random values come from separate nextInt calls.
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1999 film starring \"Kevin Spacey\" from the following plot: Lester Burnham, a depressed suburban father in a mid-life crisis, decides to turn his hectic life around after developing an infatuation for his daughter's attractive friend.",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1999048750"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1999 film starring both \"Kevin Spacey\" and \"Annette Bening\"",
					"American Beauty",
					"American Beauty|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-357309869"
			});
			// Start of a group of fifteen rows that includes a director row with filmKey set.
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Maximus\" in the 2000 film \"Gladiator\"?",
					"Russell Crowe",
					"Gladiator|2000",
					"Russell Crowe",
					"50",
					null,
					null,
					null,
					"0",
					"1032018409"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Commodus\" in the 2000 film \"Gladiator\"?",
					"Joaquin Phoenix",
					"Gladiator|2000",
					"Joaquin Phoenix",
					"50",
					null,
					null,
					null,
					"0",
					"758862015"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Russell Crowe\" in the 2000 film \"Gladiator\"?",
					"Maximus",
					"Gladiator|2000",
					"Russell Crowe",
					"50",
					null,
					null,
					null,
					"0",
					"2089708460"
			});
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 2000 film which starred \"Russell Crowe\" as the character \"Maximus\"?",
					"Gladiator",
					"Gladiator|2000",
					"Russell Crowe",
					"50",
					null,
					null,
					null,
					"0",
					"-1573485818"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1964?",
					"Russell Crowe",
					null,
					"Russell Crowe",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg0NjAyMDUyMV5BMl5BanBnXkFtZTYwMzE4NDg0._V1._SX265_SY400_.jpg",
					null,
					null,
					"0",
					"-136063927"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1974?",
					"Joaquin Phoenix",
					null,
					"Joaquin Phoenix",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg0NDY0MTY5OV5BMl5BanBnXkFtZTcwMTU5NTYyMQ@@._V1._SX141_SY198_.jpg",
					null,
					null,
					"0",
					"-724714420"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2000 film is this image taken?",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTUxMDkwNDg5NV5BMl5BanBnXkFtZTYwMjU2NjI3._V1._SX575_SY379_.jpg",
					null,
					null,
					"0",
					"589587823"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2000 film is this image taken?",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTc2MDYzNjMyMV5BMl5BanBnXkFtZTYwODU2NjI3._V1._SX575_SY389_.jpg",
					null,
					null,
					"0",
					"1282920665"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2000 film is this image taken?",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNzYwOTU2NjkyMl5BMl5BanBnXkFtZTYwMDY2NjI3._V1._SX500_SY345_.jpg",
					null,
					null,
					"0",
					"653102040"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2000 film is this image taken?",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjk1NDY4ODMxM15BMl5BanBnXkFtZTYwNzY2NjI3._V1._SX575_SY353_.jpg",
					null,
					null,
					"0",
					"2051664291"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2000 film is this image taken?",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgxMjcxNjE0OV5BMl5BanBnXkFtZTYwOTY2NjI3._V1._SX550_SY366_.jpg",
					null,
					null,
					"0",
					"1887977443"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 2000 film \"Gladiator\"?",
					"Maximus",
					"Gladiator|2000",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjEwMjYzMjE3OV5BMl5BanBnXkFtZTYwMDU2NjI3._V1._SX478_SY700_.jpg",
					null,
					null,
					"0",
					"-1028434544"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 2000 film starring \"Russell Crowe\" had the tagline \"Father of a murdered son, husband to a murdered wife and I shall have my vengeance in this life or the next\"?",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-472072310"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 2000 film starring \"Russell Crowe\" from the following plot: When a Romangeneral is betrayed and his family murdered by a corrupt prince, he comes to Rome as a gladiator to seek revenge.",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1197308663"
			});
			// Director row that binds both filmKey and personKey, like the last row of the first
			// set and unlike the director row with NULL filmKey above.
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 2000 film \"Gladiator\"?",
					"Ridley Scott",
					"Gladiator|2000",
					"Ridley Scott",
					"50",
					null,
					null,
					null,
					"0",
					"1424755091"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 2000 film starring both \"Russell Crowe\" and \"Joaquin Phoenix\"",
					"Gladiator",
					"Gladiator|2000",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"949990273"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Bruce Wayne\" in the 2005 film \"Batman Begins\"?",
					"Christian Bale",
					"Batman Begins|2005",
					"Christian Bale",
					"50",
					null,
					null,
					null,
					"0",
					"995344671"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Alfred\" in the 2005 film \"Batman Begins\"?",
					"Michael Caine",
					"Batman Begins|2005",
					"Michael Caine",
					"50",
					null,
					null,
					null,
					"0",
					"1864492436"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Christian Bale\" in the 2005 film \"Batman Begins\"?",
					"Bruce Wayne",
					"Batman Begins|2005",
					"Christian Bale",
					"50",
					null,
					null,
					null,
					"0",
					"897449884"
			});
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 2005 film which starred \"Christian Bale\" as the character \"Bruce Wayne\"?",
					"Batman Begins",
					"Batman Begins|2005",
					"Christian Bale",
					"50",
					null,
					null,
					null,
					"0",
					"1626549050"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1933?",
					"Michael Caine",
					null,
					"Michael Caine",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTU0NDUyNjIyNl5BMl5BanBnXkFtZTcwMDgxNzQyMQ@@._V1._SX100_SY142_.jpg",
					null,
					null,
					"0",
					"1873942592"
			});
			// Same image URL and random literal as an image row in the first set. The literal is
			// overwritten, so nothing of it reaches the table.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTIzMDI3NjYzOF5BMl5BanBnXkFtZTYwNjUwMTI3._V1._SX485_SY206_.jpg",
					null,
					null,
					"0",
					"895926213"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgyOTcwMDYwMV5BMl5BanBnXkFtZTYwMTYwMTI3._V1._SX456_SY650_.jpg",
					null,
					null,
					"0",
					"1579240259"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgzMTQ5MzQwOF5BMl5BanBnXkFtZTYwMzYwMTI3._V1._SX433_SY650_.jpg",
					null,
					null,
					"0",
					"-1646509843"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTMyNTc4NjE4OF5BMl5BanBnXkFtZTYwOTYwMTI3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"-1910047516"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI1MjEwNjI3MV5BMl5BanBnXkFtZTYwMzcwMTI3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"2042692473"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 2005 film \"Batman Begins\"?",
					"Bruce Wayne",
					"Batman Begins|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQxNzE3MzkyOF5BMl5BanBnXkFtZTYwMzUwMTI3._V1._SX485_SY206_.jpg",
					null,
					null,
					"0",
					"-1430139755"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 2005 film starring \"Christian Bale\" from the following plot: The story of how Bruce Wayne became what he was destined to be: Batman.",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"968153381"
			});
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 2005 film \"Batman Begins\"?",
					"Christopher Nolan",
					"Batman Begins|2005",
					"Christopher Nolan",
					"50",
					null,
					null,
					null,
					"0",
					"1184043487"
			});
			// correctlyAnswered is seeded as 0 here, one of the few rows in this set that do not
			// start with NULL.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 2005 film starring both \"Christian Bale\" and \"Michael Caine\"",
					"Batman Begins",
					"Batman Begins|2005",
					null,
					"50",
					null,
					null,
					"0",
					"0",
					"-1111475721"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Billy Costigan\" in the 2006 film \"The Departed\"?",
					"Leonardo DiCaprio",
					"The Departed|2006",
					"Leonardo DiCaprio",
					"50",
					null,
					null,
					null,
					"0",
					"109933471"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Colin Sullivan\" in the 2006 film \"The Departed\"?",
					"Matt Damon",
					"The Departed|2006",
					"Matt Damon",
					"50",
					null,
					null,
					null,
					"0",
					"-111562591"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Leonardo DiCaprio\" in the 2006 film\"The Departed\"?",
					"Billy Costigan",
					"The Departed|2006",
					"Leonardo DiCaprio",
					"50",
					null,
					null,
					null,
					"0",
					"1642018916"
			});
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 2006 film which starred \"Leonardo DiCaprio\" as the character \"Billy Costigan\"?",
					"The Departed",
					"The Departed|2006",
					"Leonardo DiCaprio",
					"50",
					null,
					null,
					null,
					"0",
					"-1665529461"
			});
			// Matches a first-set person row in text, answer and URL; only the random literal
			// differs before both are overwritten.
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1974?",
					"Leonardo DiCaprio",
					null,
					"Leonardo DiCaprio",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTM3ODY5MTA0MV5BMl5BanBnXkFtZTcwMTc0OTA1Mg@@._V1._SX298_SY400_.jpg",
					null,
					null,
					"0",
					"1339487499"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1970?",
					"Matt Damon",
					null,
					"Matt Damon",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BODM2MzUzNzkyMl5BMl5BanBnXkFtZTcwOTc5ODMwMw@@._V1._SX254_SY400_.jpg",
					null,
					null,
					"0",
					"1757120133"
			});
			// First of nine consecutive image rows with the same answer and filmKey, the longest
			// such run in this set.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTM3ODAwMjY1MF5BMl5BanBnXkFtZTYwMzQ3NjY3._V1._SX450_SY675_.jpg",
					null,
					null,
					"0",
					"-984957918"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjEwNjEwODI2NV5BMl5BanBnXkFtZTYwNjQ3NjY3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"-1599386588"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgwOTg5MzIwNl5BMl5BanBnXkFtZTYwOTQ3NjY3._V1._SX450_SY675_.jpg",
					null,
					null,
					"0",
					"-1076396817"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjE4MzEyNjg2NV5BMl5BanBnXkFtZTYwMzU3NjY3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"-19035676"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQ0NzMzNzI0OF5BMl5BanBnXkFtZTYwODU3NjY3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"350920911"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTUxMzEzMDc4NV5BMl5BanBnXkFtZTYwMjY3NjY3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"-1804670645"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjExMjEwOTM5M15BMl5BanBnXkFtZTYwNTY3NjY3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"-1709130325"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTYyMDY4MTQxMV5BMl5BanBnXkFtZTYwNzY3NjY3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"2038121459"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2006 film is this image taken?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTc4OTY0MjI2OF5BMl5BanBnXkFtZTYwNDc3NjY3._V1._SX485_SY323_.jpg",
					null,
					null,
					"0",
					"-696854324"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 2006 film \"The Departed\"?",
					"Billy Costigan",
					"The Departed|2006",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTM4Nzc5NjgwOF5BMl5BanBnXkFtZTYwNjU3NjY3._V1._SX450_SY675_.jpg",
					null,
					null,
					"0",
					"-1954537182"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 2006 film starring \"Leonardo DiCaprio\" had the tagline \"Lies. Betrayal. Sacrifice. How far will you take it?\"?",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-163026998"
			});
			// Plot row with the longest text in this group. The bound parameter carries its commas
			// and apostrophes without any escaping in inSql.
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 2006 film starring \"Leonardo DiCaprio\" from the following plot: Two men from opposite sides of the law are undercover within the Massachusetts State Police and the Irish mafia, but violence and bloodshed boil when discoveries are made, and the moles are dispatched to find out their enemy's identities.",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"1060513898"
			});
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 2006 film \"The Departed\"?",
					"Martin Scorsese",
					"The Departed|2006",
					"Martin Scorsese",
					"50",
					null,
					null,
					null,
					"0",
					"-1948214278"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 2006 film starring both \"Leonardo DiCaprio\" and \"Matt Damon\"",
					"The Departed",
					"The Departed|2006",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-378823514"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Nancy Callahan\" in the 2005 film \"Sin City\"?",
					"JessicaAlba",
					"Sin City|2005",
					"Jessica Alba",
					"50",
					null,
					null,
					null,
					"0",
					"491493822"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Jessica Alba\" in the 2005 film \"Sin City\"?",
					"Nancy Callahan",
					"Sin City|2005",
					"Jessica Alba",
					"50",
					null,
					null,
					null,
					"0",
					"1563419582"
			});
			// Binds personKey and also seeds correctlyAnswered as 0, while most rows of this kind
			// leave that column NULL.
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 2005 film which starred \"Jessica Alba\" as the character \"Nancy Callahan\"?",
					"Sin City",
					"Sin City|2005",
					"Jessica Alba",
					"50",
					null,
					null,
					"0",
					"0",
					"-1654250794"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1981?",
					"Jessica Alba",
					null,
					"Jessica Alba",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BODYxNzE4OTk5Nl5BMl5BanBnXkFtZTcwODYyMDYzMw@@._V1._SX301_SY400_.jpg",
					null,
					null,
					"0",
					"-602331977"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Sin City",
					"Sin City|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQxNTY1MDkwNF5BMl5BanBnXkFtZTYwMTY1MzA3._V1._SX485_SY146_.jpg",
					null,
					null,
					"0",
					"164872654"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Sin City",
					"Sin City|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTIwNTc3NDk1NF5BMl5BanBnXkFtZTYwNDY1MzA3._V1._SX485_SY273_.jpg",
					null,
					null,
					"0",
					"-1580901672"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Sin City",
					"Sin City|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgzMTQ4NjYwM15BMl5BanBnXkFtZTYwNzY1MzA3._V1._SX485_SY273_.jpg",
					null,
					null,
					"0",
					"1393592075"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2005 film is this image taken?",
					"Sin City",
					"Sin City|2005",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg5MDQ2MTQxMV5BMl5BanBnXkFtZTYwMTc1MzA3._V1._SX485_SY273_.jpg",
					null,
					null,
					"0",
					"757617467"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 2005 film starring \"Jessica Alba\" had the tagline \"Hell of a way to end a partnership.\"?",
					"Sin City",
					"Sin City|2005",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-2140326572"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 2005 film starring \"Jessica Alba\" from the following plot: A film that explores the dark and miserable town Basin City and tells the story of three different people, all caught up in the violent corruption of the city.",
					"Sin City",
					"Sin City|2005",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1448532726"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 2005 film starring both \"Jessica Alba\" and \"Devon Aoki\"",
					"Sin City",
					"Sin City|2005",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1106090881"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Jake Sully\" in the 2009 film \"Avatar\"?",
					"Sam Worthington",
					"Avatar|2009",
					"Sam Worthington",
					"50",
					null,
					null,
					null,
					"0",
					"254381230"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Neytiri\" in the 2009 film \"Avatar\"?",
					"Zoe Saldana",
					"Avatar|2009",
					"Zoe Saldana",
					"50",
					null,
					null,
					null,
					"0",
					"-115731888"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Sam Worthington\" in the 2009 film \"Avatar\"?",
					"Jake Sully",
					"Avatar|2009",
					"Sam Worthington",
					"50",
					null,
					null,
					null,
					"0",
					"1244740223"
			});
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 2009 film which starred \"Sam Worthington\" as the character \"Jake Sully\"?",
					"Avatar",
					"Avatar|2009",
					"Sam Worthington",
					"50",
					null,
					null,
					null,
					"0",
					"1867279268"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1976?",
					"Sam Worthington",
					null,
					"Sam Worthington",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTc5NTMyMjIwMV5BMl5BanBnXkFtZTcwNTMyNjYwMw@@._V1._SX285_SY400_.jpg",
					null,
					null,
					"0",
					"1280552519"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1978?",
					"Zoe Saldana",
					null,
					"Zoe Saldana",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BODkzMzMwNjIxMl5BMl5BanBnXkFtZTcwODEyMDIzMQ@@._V1._SX358_SY512_.jpg",
					null,
					null,
					"0",
					"-1628164490"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2009 film is this image taken?",
					"Avatar",
					"Avatar|2009",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQxMjcwMDc5Nl5BMl5BanBnXkFtZTcwOTQzMDYwMw@@._V1._SX640_SY425_.jpg",
					null,
					null,
					"0",
					"2086232040"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2009 film is this image taken?",
					"Avatar",
					"Avatar|2009",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTk2NzEyMDk2Nl5BMl5BanBnXkFtZTcwODM2MzMwMw@@._V1._SX640_SY360_.jpg",
					null,
					null,
					"0",
					"1536632178"
			});
			// Its image URL appears on an image row in the first set.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 2009 film is this image taken?",
					"Avatar",
					"Avatar|2009",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjAyNzk5NDU2NF5BMl5BanBnXkFtZTcwOTM2MzMwMw@@._V1._SX640_SY358_.jpg",
					null,
					null,
					"0",
					"681498482"
			});
			// Character-image row whose text equals the next row's text. The answer at index 2 and
			// the image are the only columns that differ, apart from random.
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 2009 film \"Avatar\"?",
					"Jake Sully",
					"Avatar|2009",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjA5MTA2NjkxMl5BMl5BanBnXkFtZTcwNTM2MzMwMw@@._V1._SX640_SY360_.jpg",
					null,
					null,
					"0",
					"407557265"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 2009 film \"Avatar\"?",
					"Neytiri",
					"Avatar|2009",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjIxOTM0ODUwNV5BMl5BanBnXkFtZTcwNzM2MzMwMw@@._V1._SX640_SY492_.jpg",
					null,
					null,
					"0",
					"-2089631663"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 2009 film starring \"Sam Worthington\" had the tagline \"Enter the World\"?",
					"Avatar",
					"Avatar|2009",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1211249924"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 2009 film starring \"Sam Worthington\" from the following plot: A paraplegic marine dispatched to the moon Pandora on a unique mission becomes torn between following his orders and protecting the world he feels is his home.",
					"Avatar",
					"Avatar|2009",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-198590819"
			});
			// Director row with both keys set. Its personKey value also appears on the director
			// row of a later group.
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 2009 film \"Avatar\"?",
					"James Cameron",
					"Avatar|2009",
					"James Cameron",
					"50",
					null,
					null,
					null,
					"0",
					"832151485"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 2009 film starring both \"Sam Worthington\" and \"Zoe Saldana\"",
					"Avatar",
					"Avatar|2009",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-520995073"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Jack Dawson\" in the 1997 film \"Titanic\"?",
					"Leonardo DiCaprio",
					"Titanic|1997",
					"Leonardo DiCaprio",
					"50",
					null,
					null,
					null,
					"0",
					"1579764570"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Rose DeWitt Bukater\" in the 1997 film \"Titanic\"?",
					"Kate Winslet",
					"Titanic|1997",
					"Kate Winslet",
					"50",
					null,
					null,
					null,
					"0",
					"-1639829550"
			});
			insertSeedRow(db, inSql, new String[]{
					"1",
					"What was the name of the character played by \"Leonardo DiCaprio\" in the 1997 film\"Titanic\"?",
					"Jack Dawson",
					"Titanic|1997",
					"Leonardo DiCaprio",
					"50",
					null,
					null,
					null,
					"0",
					"-978061442"
			});
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name this 1997 film which starred \"Leonardo DiCaprio\" as the character \"Jack Dawson\"?",
					"Titanic",
					"Titanic|1997",
					"Leonardo DiCaprio",
					"50",
					null,
					null,
					null,
					"0",
					"-1523250633"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1975?",
					"Kate Winslet",
					null,
					"Kate Winslet",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjAzNDU5MzUwNV5BMl5BanBnXkFtZTYwNDc3NDc3._V1._SX444_SY666_.jpg",
					null,
					null,
					"0",
					"-1511692842"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1997 film is this image taken?",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg1MzgyMjI2MF5BMl5BanBnXkFtZTcwMTAwOTYwMw@@._V1._SX640_SY430_.jpg",
					null,
					null,
					"0",
					"-459404600"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1997 film is this image taken?",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQyMzA0NTY5OF5BMl5BanBnXkFtZTcwMjAwOTYwMw@@._V1._SX640_SY429_.jpg",
					null,
					null,
					"0",
					"251611367"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1997 film is this image taken?",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BNDg5MzAzNDk3NF5BMl5BanBnXkFtZTcwMzAwOTYwMw@@._V1._SX640_SY436_.jpg",
					null,
					null,
					"0",
					"-310506776"
			});
			// correctlyAnswered is seeded as 0 here, unlike the neighbouring image rows, which
			// bind NULL.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1997 film is this image taken?",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjI1OTA0Mjk5Nl5BMl5BanBnXkFtZTcwNzAwOTYwMw@@._V1._SX640_SY941_.jpg",
					null,
					"0",
					"0",
					"711386303"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1997 film \"Titanic\"?",
					"Jack Dawson",
					"Titanic|1997",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMjA4MTA5MDUxN15BMl5BanBnXkFtZTcwOTk5ODYwMw@@._V1._SX640_SY429_.jpg",
					null,
					null,
					"0",
					"-534415312"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1997 film \"Titanic\"?",
					"Rose DeWitt Bukater",
					"Titanic|1997",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTgyNDc0NzUyMl5BMl5BanBnXkFtZTcwMDAwOTYwMw@@._V1._SX640_SY432_.jpg",
					null,
					null,
					"0",
					"151976726"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1997 film starring \"Leonardo DiCaprio\" had the tagline \"Nothing On Earth Could Come Between Them.\"?",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"1021124491"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1997 film starring \"Leonardo DiCaprio\" from the following plot: Fictional romantic tale of a rich girl and poor boy who meet on the ill-fated voyage of the 'unsinkable' ship.",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"2039939579"
			});
			insertSeedRow(db, inSql, new String[]{
					"8",
					"Who directed the 1997 film \"Titanic\"?",
					"James Cameron",
					"Titanic|1997",
					"James Cameron",
					"50",
					null,
					null,
					null,
					"0",
					"744890105"
			});
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1997 film starring both \"Leonardo DiCaprio\" and \"Kate Winslet\"",
					"Titanic",
					"Titanic|1997",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"1817185290"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"The Narrator\" in the 1999 film \"Fight Club\"?",
					"Edward Norton",
					"Fight Club|1999",
					"Edward Norton",
					"50",
					null,
					null,
					null,
					"0",
					"1239052712"
			});
			insertSeedRow(db, inSql, new String[]{
					"0",
					"Which actor starred as \"Tyler Durden\" in the 1999 film \"Fight Club\"?",
					"Brad Pitt",
					"Fight Club|1999",
					"Brad Pitt",
					"50",
					null,
					null,
					null,
					"0",
					"-1515494359"
			});
			// This group has no row with a character name as answer before this film-answer row.
			// Groups vary in which kinds of row they include.
			insertSeedRow(db, inSql, new String[]{
					"2",
					"Name the 1999 film which starred \"Edward Norton\" as the character \"The Narrator\"?",
					"Fight Club",
					"Fight Club|1999",
					"Edward Norton",
					"50",
					null,
					null,
					null,
					"0",
					"66623767"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1969?",
					"Edward Norton",
					null,
					"Edward Norton",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI5NTc4MzQxOF5BMl5BanBnXkFtZTcwMzk0NzYyMQ@@._V1._SX300_SY420_.jpg",
					null,
					null,
					"0",
					"9248564"
			});
			insertSeedRow(db, inSql, new String[]{
					"3",
					"Name this actor born in 1963?",
					"Brad Pitt",
					null,
					"Brad Pitt",
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQ1MjcyOTA1N15BMl5BanBnXkFtZTcwNzEwMDgyMg@@._V1._SX267_SY400_.jpg",
					null,
					null,
					"0",
					"534648640"
			});
			// Shares URL and random literal with an image row in the first set; the stored random
			// value comes from rand.
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Fight Club",
					"Fight Club|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTQ2Mzg0MDMyOV5BMl5BanBnXkFtZTYwNTc1Mzc3._V1._SX550_SY358_.jpg",
					null,
					null,
					"0",
					"-321589518"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Fight Club",
					"Fight Club|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTI2NDc2NTQ4OF5BMl5BanBnXkFtZTYwNDg1Mzc3._V1._SX550_SY360_.jpg",
					null,
					null,
					"0",
					"642298422"
			});
			insertSeedRow(db, inSql, new String[]{
					"4",
					"From which 1999 film is this image taken?",
					"Fight Club",
					"Fight Club|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTg2NDQ4MzE3OF5BMl5BanBnXkFtZTYwMjk1Mzc3._V1._SX437_SY650_.jpg",
					null,
					null,
					"0",
					"1350900271"
			});
			insertSeedRow(db, inSql, new String[]{
					"5",
					"Name the character in this image from the 1999 film \"Fight Club\"?",
					"Tyler Durden",
					"Fight Club|1999",
					null,
					"50",
					"http://ia.media-imdb.com/images/M/MV5BMTMzNDU3NDkwMF5BMl5BanBnXkFtZTYwMDc1Mzc3._V1._SX550_SY374_.jpg",
					null,
					null,
					"0",
					"-1191537429"
			});
			insertSeedRow(db, inSql, new String[]{
					"6",
					"Which 1999 film starring \"Edward Norton\" had the tagline \"How much can you know about yourself if you've never been in a fight?\"?",
					"Fight Club",
					"Fight Club|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-587880085"
			});
			insertSeedRow(db, inSql, new String[]{
					"7",
					"Name the 1999 film starring \"Edward Norton\" from the following plot: An office employee and a soap salesman build a global organization to help vent male aggression.",
					"Fight Club",
					"Fight Club|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-1170066467"
			});
			// Last row of this set, id 188 on a fresh table. After it onCreate returns, and
			// SQLiteOpenHelper records the version and commits the transaction.
			insertSeedRow(db, inSql, new String[]{
					"10",
					"Name the 1999 film starring both \"Edward Norton\" and \"Brad Pitt\"",
					"Fight Club",
					"Fight Club|1999",
					null,
					"50",
					null,
					null,
					null,
					"0",
					"-218182364"
			});

		}



	}

    // overwrites the nextAllowed and random columns before inserting the row
    private void insertSeedRow(SQLiteDatabase db, String inSql, String[] base) {
    	// Index 10 is the random column, so the literal in the array is discarded. For example, if
    	// rand.nextInt() returns -5, the string "-5" is bound and INT affinity stores the integer
    	// -5.
    	base[10] = String.valueOf(rand.nextInt());
    	// Index 9 is nextAllowed. String.valueOf(0) gives "0", which INT affinity stores as the
    	// integer 0. The write changes the caller's array, and each call site builds a fresh array
    	// literal.
    	base[9] = String.valueOf(0);
    	// Binds base by position, with null entries becoming SQL NULL. A failure throws
    	// SQLException out of onCreate, which rolls back the table and every row inserted so far.
    	db.execSQL(inSql, base);
	}

    /**
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Logs both versions: opening a file stored at version 6 with this class would log 6 and
    	// 7.
    	log.info("onUpgrade DB " + oldVersion + " " + newVersion);
	   	// No migration step: the table and all its rows are dropped whatever oldVersion is,
	   	// including lastAsked and correctlyAnswered. An upgrade from any older version therefore
	   	// ends in the same state. The statement has no IF EXISTS, so the table must exist under
	   	// the current class name, or this throws and the upgrade rolls back.
	   	db.execSQL("drop table " + Question.class.getSimpleName());
    	// Rebuilding through onCreate reuses the same package check and seed arrays. The rows
    	// after an upgrade therefore match what a fresh install of the same package gets, apart
    	// from new random values.
    	onCreate(db);
    }

}
