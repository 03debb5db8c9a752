/*
 * Stores quiz questions in an SQLite table named after the Question class and chooses which one to
 * ask next. Each public method takes a lock on the QuestionDao class, opens a database with a
 * transaction, hands the work to a package-private or private overload that takes that database,
 * marks the transaction successful, then ends it and closes the database. Scheduling does not use
 * clock time: a row's nextAllowed value is compared with the number of answered questions, so that
 * count acts as a turn counter. updateAnswered records an answer and pushes back unanswered
 * questions that share its film, person or type. purge clears the table and the image files stored
 * in the app's files directory.
 */
package co.uk.gallevan.moviequiz.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.AnswerType;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.model.QuestionType;
import co.uk.gallevan.moviequiz.util.EncodeUtil;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionDao implements Constants {

	/**
	 * Shared by insert, which seeds each row's random column, by getAnswers, which draws the
	 * sampling target, and by updateAnswered, which adds extra wait.
	 */
	private Random rand = new Random();
	
	private static final Logger log = new NoUrlLogger(QuestionDao.class);

	/**
	 * The order here fixes the cursor indexes that populateFromCursor reads, so both must change
	 * together; the random column is fetched but never read back into a Question.
	 */
	private static String[] columns = { "id", "type", "text", "answers",
			"filmKey", "personKey", "difficulty", "imageLocation", "lastAsked",
			"correctlyAnswered", "nextAllowed", "random" };

	private DatabaseHelper helper;
	
	private Context context;
	
	/**
	 * The pattern is anchored at both ends and ignores case, so it matches whole names such as
	 * "poster.JPG" and rejects "poster.jpg.tmp".
	 */
	private Pattern imageFileSuffixPattern = Pattern.compile("^.*\\.(png|jpg|jpeg|gif|bmp)$", Pattern.CASE_INSENSITIVE);
	
	/**
	 * This many further answered questions must pass before other unanswered questions on the same
	 * film or person can be asked again.
	 */
	public static final int SAME_Q_TOPIC_WAIT_INTERVAL = 100;
	
	/**
	 * When we set the nextAllowed value for
	 * the same question film or question person, we will
	 * add a rand number between 0 and this value
	 */
	private static final int SAME_Q_TOPIC_WAIT_INTERVAL_PLUS_RAND = 50;
	
	/**
	 * Other available questions of the answered question's type are held back by this many
	 * answered questions.
	 */
	public static final int SAME_Q_TYPE_WAIT_INTERVAL = 1;
	
	public QuestionDao(Context context, String dbName) {
		this.context=context;
		helper = new DatabaseHelper(context, dbName);
	}

	public long insert(Question question) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			long id;
			try {
				db = getWritableTransaction();
				// Zero is never above the answered count, which is at least zero, so a new row can
				// be asked straight away.
				question.setNextAllowed(0);
				id = insert(question, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return id;
		}
	}

	public long getQuestionsAskedCount() {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			long count;
			try {
				db = getReadableTransaction();
				count = getQuestionsAskedCount(db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return count;
		}
	}

	long getQuestionsAskedCount(SQLiteDatabase db) {

		// Only rows with a recorded answer count, whether it was right or wrong; this count is the
		// turn counter that every nextAllowed value is compared with.
		return DatabaseUtils.longForQuery(
				db,
				"select count(*) from "
						+ Question.class.getSimpleName()
						+ " where correctlyAnswered is not null", null);
	}

	long insert(Question question, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("type", EncodeUtil
				.encodeEnum(question.getType()));
		values.put("text", question.getText());
		values.put("answers", question.getAnswer());
		values.put("filmKey", question.getFilmKey());
		values.put("personKey", question.getPersonKey());
		values.put("difficulty", question.getDifficulty());
		values.put("imageLocation", question.getImageLocation());
		values.put("lastAsked", EncodeUtil.encodeDate(question.getLastAsked()));
		values.put("correctlyAnswered",
				EncodeUtil.encodeBooleanObject(question.getCorrectlyAnswered()));
		values.put("nextAllowed", question.getNextAllowed());
		// This per-row random int is a sort key, used as a tiebreak in the next-question queries
		// and as the sampling distance in getAnswers.
		values.put("random", rand.nextInt());
		long id = db.insert(Question.class.getSimpleName(), null, values);
		question.setId(id);
		return id;
	}

	public Question get(long id) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			Question question;
			try {
				db = getReadableTransaction();
				question = get(id, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return question;
		}
	}


	SQLiteDatabase getReadableDB() {
		return helper.getReadableDatabase();
	}

	Question get(long id, SQLiteDatabase db) {
		Cursor c = null;
		Question question = null;
		try {

			c = db.query(Question.class.getSimpleName(), columns, "id = ?",
					new String[] { String.valueOf(id) }, null, null, null);
			// If no row has this id, null is returned and the cursor is still closed by the
			// finally block.
			if (!c.moveToFirst()) {
				return null;
			}

			question = populateFromCursor(c);

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return question;
	}

	/**
	 * Get a random selection of distinct answers from questions whose types
	 * match the given answer type. It is used to generate random answers.
	 */
	public List<String> getAnswers(AnswerType type, int number) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			List<String> result;
			try {
				db = getReadableTransaction();
				result = getAnswers(type, number, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return result;
		}
	}

	/**
	 * The type list is built from enum ordinals, so the type column must hold ordinals, as
	 * populateTypeStatsFromCursor also assumes. Rows are ranked by how far their stored random
	 * value is from a fresh random target. For example, with target 100, rows holding 90, 130 and
	 * -50 are at distances 10, 30 and 150 and come back in that order. The list may be shorter
	 * than number when too few distinct answers exist.
	 */
	List<String> getAnswers(AnswerType type, int number, SQLiteDatabase db) {

		Cursor c = null;
		List<String> results = new ArrayList<String>();
		int rn = rand.nextInt();
		
		List<QuestionType> qtypes = QuestionType.fetchTypes(type);
		StringBuffer qtypesStr = new StringBuffer();
		String comma = "";
		for (QuestionType qtype : qtypes) {
			qtypesStr.append(comma + qtype.ordinal());
			comma=",";
		}
		
		
		try {
			String sql = "select distinct(answers) from " + Question.class.getSimpleName() + 
					" where type in (" + qtypesStr.toString() + ") " + 
			        "order by abs( ? - random) limit ?";
			String[] args = {String.valueOf(rn), String.valueOf(number)};
			
			log.debug("sql " + sql +
					" --- " + Arrays.asList(args));
					
			c = db.rawQuery(sql, 
				args);

			// Each row holds one distinct answer string, and its order reflects the random
			// ranking.
			while (c.moveToNext()) {
				String answer = c.getString(0);
				results.add(answer);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return results;
	}

	/**
	 * Reads by position, so index n must match columns[n]; nullable columns are checked first,
	 * because getInt or getLong would turn a NULL into 0.
	 */
	private Question populateFromCursor(Cursor c) {
		Question question = new Question();
		question.setId(c.getLong(0));
		question.setType(c.isNull(1) ? null : EncodeUtil.decodeQuestionType(c
				.getInt(1)));
		question.setText(c.getString(2));
		question.setAnswer(c.getString(3));
		question.setFilmKey(c.getString(4));
		question.setPersonKey(c.getString(5));
		question.setDifficulty(c.getInt(6));
		question.setImageLocation(c.isNull(7) ? null : c.getString(7));
		question.setLastAsked(c.isNull(8) ? null : new Date(c.getLong(8)));
		question.setCorrectlyAnswered(c.isNull(9) ? null : EncodeUtil
				.decodeBooleanObject(c.getInt(9)));
		question.setNextAllowed(c.getLong(10));
		return question;
	}

	public void delete(long id) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			try {
				db = getWritableTransaction();
				delete(id, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
		}
	}

	void delete(long id, SQLiteDatabase db) {
		db.delete(Question.class.getSimpleName(), "id = ?",
				new String[] { String.valueOf(id) });
	}

	public List<Question> search() {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			List<Question> questions;
			try {
				db = getReadableTransaction();
				questions = search(db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return questions;
		}
	}

	/**
	 * Returns every row with no filter or order, and gives an empty list when the table is empty.
	 */
	List<Question> search(SQLiteDatabase db) {
		Cursor c = null;
		List<Question> results;
		try {
			{
				results = new ArrayList<Question>();
				c = db.query(Question.class.getSimpleName(), columns, null,
						null, null, null, null);
				if (c.moveToFirst()) {
					while (!c.isAfterLast()) {
						Question question = populateFromCursor(c);
						results.add(question);
						// Steps one row at a time until past the last row; moveToFirst has already
						// handled the empty case.
						c.move(1);
					}
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return results;
	}

	/**
	 * Gets the next unasked question from the db
	 */
	public Question getNextUnasked(boolean easyRequest) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			Question question = null;
			try {
				db = getReadableTransaction();
				question = getNextUnasked(db, easyRequest);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return question;
		}
	}

	/**
	 * Tries up to three queries in turn and keeps the first hit: easy types when requested, then
	 * type 4 only, then any type. Each query accepts only unanswered rows whose nextAllowed is at
	 * or below the answered count, and the general query returns null when none are available.
	 */
	private Question getNextUnasked(SQLiteDatabase db, boolean easyRequest) {

		Question question = null;
		
		if (easyRequest) {
			question = getNextEasyUnasked(db);
			if (question != null) {
				log.debug("Easy question found!");
			} else {
				log.warn("No easy question, so returning a normal question type");
			}
		}
		
		if (question == null) {
			question = getNextNameFilmFromImageUnasked(db);
			if (question != null) {
				log.debug("@@@ Name film from image question found! @@@");
			}
		}
		
		Cursor c = null;
		try {
		 	// Reached only when the earlier queries found nothing; the cursor stays null
		 	// otherwise, which the finally block allows for.
		 	if (question == null) {
				long questionsAskedCount = getQuestionsAskedCount(db);
				// get first not answered question that is already allowed,
				// ordered by nextAllowed and random
				c = db.query(
						Question.class.getSimpleName(),
						columns,
						"correctlyAnswered is null AND nextAllowed <= ? ",
						new String[] { String.valueOf(questionsAskedCount) },
						null,
						null,
						"nextAllowed,random",
						"0,1");

				if (c.moveToFirst()) {
					// one question has been returned
					question = populateFromCursor(c);
				}

			} 
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return question;
	}

	/**
	 * Simple picture asking 'name this film' question.
	 */
	private Question getNextNameFilmFromImageUnasked(SQLiteDatabase db) {

		Cursor c = null;
		Question question = null;
		try {
			long questionsAskedCount = getQuestionsAskedCount(db);
			// The limit "0,1" means offset 0 and one row, so the question that has been waiting
			// longest wins, and the random column breaks ties.
			c = db.query(
					Question.class.getSimpleName(),
					columns,
					"correctlyAnswered is null "
							+ "AND nextAllowed <= ? "
							+ "AND type = '4'",
					new String[] {String.valueOf(questionsAskedCount) }, null,
					null,
					"nextAllowed,random",
					"0,1");

			if (c.moveToFirst()) {
				// one question has been returned
				question = populateFromCursor(c);
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return question;
	}


	/**
	 * Simple easy questions.
	 */
	private Question getNextEasyUnasked(SQLiteDatabase db) {

		Cursor c = null;
		Question question = null;
		try {
			long questionsAskedCount = getQuestionsAskedCount(db);
			c = db.query(
					Question.class.getSimpleName(),
					columns,
					"correctlyAnswered is null "
							+ "AND nextAllowed <= ? "
							+ "AND type in (2,3,4,6,7)",
					new String[] {String.valueOf(questionsAskedCount) }, null,
					null,
					"nextAllowed,random",
					"0,1");

			if (c.moveToFirst()) {
				// one question has been returned
				question = populateFromCursor(c);
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return question;
	}

	public long countAvailable() {
		synchronized (QuestionDao.class) {
			log.debug("countAvailable");
			SQLiteDatabase db = null;
			long count;
			try {
				db = getReadableTransaction();
				count = countAvailable(db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return count;
		}
	}

	/**
	 * This has the same filter as the general query in getNextUnasked, so a zero here means that
	 * query would return null. The class lock is reentrant, so calling this from countAvailable()
	 * while already holding it does not block.
	 */
	public long countAvailable(SQLiteDatabase db) {
		synchronized (QuestionDao.class) {

			long questionsAskedCount = getQuestionsAskedCount(db);
			log.debug("QuestionsAskedCount=" + questionsAskedCount);
			return DatabaseUtils.longForQuery(
					db,
					"select count(*) from "
							+ Question.class.getSimpleName()
							+ " where correctlyAnswered is null AND nextAllowed <= ? ",
					new String[] { String.valueOf(questionsAskedCount) });
		}
	}

	public void purge() {
		synchronized (QuestionDao.class) {
			log.debug("Purge!");
			SQLiteDatabase db = null;
			try {
				db = getWritableTransaction();
				// A null where clause deletes every row, and the returned count is the number
				// removed.
				int deleted = db.delete(Question.class.getSimpleName(), null, null);
				log.debug(deleted + " questions purged!");
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			
			// The image files are deleted after the table transaction has been ended and closed,
			// so a failure to delete a file does not undo the row deletion.
			File filesDir = context.getFilesDir();
			
			FilenameFilter filter = new FilenameFilter(){

				@Override
				public boolean accept(File dir, String filename) {
					Matcher m = imageFileSuffixPattern.matcher(filename);
					return m.find();
				}
				
			};
			
			File[] imgFiles = filesDir.listFiles(filter);
			
			log.debug("About to delete images");
			
			for (File imgFile : imgFiles) {
				log.debug("deleteing image " + imgFile.getAbsolutePath());
				boolean deleted = imgFile.delete();
				// A file that cannot be deleted is only logged, and the loop carries on with the
				// rest.
				if (!deleted) {
					log.error("unable to del " + imgFile.getAbsolutePath());
				} 
			}
			
		}
	}

	public boolean areFilmQuestionsPresent(String filmKey) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			boolean present;
			try {
				db = getReadableTransaction();
				present = areFilmQuestionsPresent(filmKey, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return present;
		}
	}

	/**
	 * Any number of matching rows, answered or not, counts as present.
	 */
	boolean areFilmQuestionsPresent(String filmKey, SQLiteDatabase db) {
		log.debug("areFilmQuestionsPresent '" + filmKey + "'");
		long count = DatabaseUtils.longForQuery(
				db,
				"select count(*) from " + Question.class.getSimpleName()
						+ " where filmKey = ?", new String[] { filmKey });
		return count > 0L;
	}

	public boolean arePersonQuestionsPresent(String personKey) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			boolean present;
			try {
				db = getReadableTransaction();
				present = arePersonQuestionsPresent(personKey, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return present;
		}
	}

	boolean arePersonQuestionsPresent(String personKey, SQLiteDatabase db) {
		log.debug("arePersonQuestionsPresent '" + personKey + "'");
		long count = DatabaseUtils.longForQuery(
				db,
				"select count(*) from " + Question.class.getSimpleName()
						+ " where personKey = ?", new String[] { personKey });
		return count > 0L;
	}

	public void updateAnswered(Question question, boolean correct) {
		synchronized (QuestionDao.class) {
			log.debug("updateAnswered " + question.getId() + " " + correct);
			SQLiteDatabase db = null;
			try {
				db = getWritableTransaction();
				updateAnswered(question, correct, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
		}
	}

	/**
	 * The steps must run in this order. This question is marked answered first, so the count read
	 * afterwards already includes it and the later updates, which filter on unanswered rows, skip
	 * it.
	 */
	private void updateAnswered(Question question, boolean correct,
			SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("correctlyAnswered",
				EncodeUtil.encodeBooleanObject(correct));
		Long id = question.getId();
		int updated = db.update(Question.class.getSimpleName(), values,
				"id = ?", new String[] { String.valueOf(id) });
		log.debug("question with id=" + id + "updated - " + updated);

		long questionsAskedCount = getQuestionsAskedCount(db);

		ContentValues values2 = new ContentValues();
		// For example, with 20 answered questions this comes to 120 plus a value from 0 to 49, so
		// between 120 and 169.
		long nextAllowed = questionsAskedCount
				+ SAME_Q_TOPIC_WAIT_INTERVAL
				+ rand.nextInt(SAME_Q_TOPIC_WAIT_INTERVAL_PLUS_RAND);
		values2.put("nextAllowed", nextAllowed);

		String filmKey = question.getFilmKey();
		// An empty or null key skips the push, so questions with a blank key are not grouped
		// together.
		if (filmKey != null && filmKey.length() > 0) {
			int questionsUpdated = db.update(Question.class.getSimpleName(),
					values2, "filmKey = ? AND correctlyAnswered is null",
					new String[] { filmKey });
			log.debug(questionsUpdated + " questions with filmKey '" + filmKey
					+ "' updated. nextAllowed " + nextAllowed
					+ ". current question count = " + questionsAskedCount);
		}

		String personKey = question.getPersonKey();
		if (personKey != null && personKey.length() > 0) {
			int questionsUpdated = db.update(Question.class.getSimpleName(),
					values2, "personKey = ? AND correctlyAnswered is null",
					new String[] { personKey });
			log.debug(questionsUpdated + " questions with personKey '"
					+ personKey + "' updated to. nextAllowed " + nextAllowed
					+ ". current question count = " + questionsAskedCount);
		}

		// push the nextAllowed value for currently allowed questions of this
		// same type one question further
		
		ContentValues values3 = new ContentValues();
		long nextAllowedType = questionsAskedCount
				+ SAME_Q_TYPE_WAIT_INTERVAL;
		values3.put("nextAllowed", nextAllowedType);
		
		// Only rows that are available right now, with nextAllowed at or below the count, move to
		// count+1, so they return after one more answer. Rows just pushed by film or person
		// already sit above the count, so this does not pull them back. For example, with count
		// 20, a row at 135 stays at 135 and a row at 18 becomes 21.
		int questionsUpdated = db.update(Question.class.getSimpleName(),
				values3,
				"type = ? AND nextAllowed <= ? AND correctlyAnswered is null",
				new String[] { String.valueOf(question.getType().ordinal()), String.valueOf(questionsAskedCount) });
		log.debug(questionsUpdated + " questions of type " + question.getType().name() + " updated. nextAllowed " + nextAllowedType
				+ ". current question count = " + questionsAskedCount);

		// delete the image file if present
		String localFileName = question.getLocalFileName();
		// The file name is removed from the app's private files directory once the question has
		// been answered.
		if (localFileName != null) {
			boolean result = context.deleteFile(localFileName);
			if (!result) {
				log.error("Unable to delete file at: " + localFileName);
			} else {
				log.error("Successfully deleted file at: " + localFileName);
			}
		}
	}

	/**
	 * Every caller must pair this with endTransactionAndCleanup in a finally block, or the
	 * transaction stays open and the database is never closed.
	 */
	private SQLiteDatabase getWritableTransaction() {
		SQLiteDatabase db = getWritableDB();
		db.beginTransaction();
		return db;
	}

	private SQLiteDatabase getReadableTransaction() {
		SQLiteDatabase db = getReadableDB();
		db.beginTransaction();
		return db;
	}

	SQLiteDatabase getWritableDB() {
		return helper.getWritableDatabase();
	}

	/**
	 * db is null when opening or beginning the transaction threw. endTransaction commits only if
	 * setTransactionSuccessful was called, and otherwise rolls back. The nested finally closes the
	 * database even if endTransaction throws.
	 */
	private void endTransactionAndCleanup(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.endTransaction();
			} finally {
				db.close();
			}
		}
	}

	public Map<String, Map<String, Long>> getStats() {
		synchronized (QuestionDao.class) {
			log.debug("getStats");
			SQLiteDatabase db = null;
			Map<String, Map<String, Long>> result;
			try {
				db = getReadableTransaction();
				result = getStats(db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return result;
		}
	}

	/**
	 * Builds a map from tag to a map of question type name to count, and each inner map also gets
	 * a "TOTAL" entry. The available figure uses the answered count read at the start, so it
	 * matches the filter used by countAvailable.
	 */
	private Map<String, Map<String, Long>> getStats(SQLiteDatabase db) {

		Map<String, Map<String, Long>> statTypes = new HashMap<String, Map<String, Long>>();

		long questionsAskedCount = getQuestionsAskedCount(db);
		addStats(db, statTypes, 
				"select count(*),type from " + Question.class.getSimpleName()
						+ " group by type", "STATS_ALL");

		addStats(db, statTypes,
				"select count(*),type from " + Question.class.getSimpleName()
						+ " where correctlyAnswered is not null group by type",
				"STATS_ASKED");
		
		addStats(db, statTypes,
				"select count(*),type from " + Question.class.getSimpleName()
						+ " where correctlyAnswered = 1 group by type",
				"STATS_ASKED_CORRECT");
		
		addStats(db, statTypes,
				"select count(*),type from " + Question.class.getSimpleName()
						+ " where correctlyAnswered = 0 group by type",
				"STATS_ASKED_INCORRECT");
		
		// The count is added to the SQL as a number, not as a bound argument, because addStats
		// runs rawQuery with no arguments.
		addStats(db,
				statTypes,
				"select count(*),type from "
						+ Question.class.getSimpleName()
						+ "  where correctlyAnswered is null AND nextAllowed <= "
						+ questionsAskedCount + "  group by type",
				"STATS_AVAILABLE");

		addStats(db, statTypes,
				"select count(*),type from " + Question.class.getSimpleName()
						+ "  where correctlyAnswered is null group by type",
				"STATS_UNASKED");

		return statTypes;
	}

	/**
	 * Add results to stats map
	 * @param map Map of Map<tag,map<type,count>>
	 */
	private Cursor addStats(SQLiteDatabase db, Map<String, Map<String, Long>> map,
			String sql, String tag) {

		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			Map<String, Long> stats = new HashMap<String, Long>();
			long sum = 0;
			while (c.moveToNext()) {
				sum += populateTypeStatsFromCursor(c, stats);
			}
			stats.put("TOTAL", sum);
			map.put(tag, stats);
		} finally {

			if (c != null) {
				c.close();
			}
		}
		return c;
	}

	private long populateTypeStatsFromCursor(Cursor c, Map<String, Long> stats) {
		long count = c.getLong(0);
		// The stored type is used as an index into QuestionType.values(), so it depends on the
		// type column holding enum ordinals.
		String type = QuestionType.values()[c.getInt(1)].name();
		stats.put(type, count);
		return count;
	}
	

	public List<String> getImageLocations() {
		synchronized (QuestionDao.class) {
			log.debug("getImageLocations");
			SQLiteDatabase db = null;
			List<String> result;
			try {
				db = getReadableTransaction();
				result = getImageLocations(db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
			return result;
		}
	}

	/**
	 * Lists the image locations of unanswered questions only, so images for answered questions are
	 * not included.
	 */
	private List<String> getImageLocations(SQLiteDatabase db) {

		Cursor c = null;
		try {
			c = db.query(Question.class.getSimpleName(), new String[] { "imageLocation" },
			        "correctlyAnswered is null AND imageLocation is not null",
			        null,
			        null,
			        null,
				null);
			List<String> imageLocations = new ArrayList<String>();
			while (c.moveToNext()) {
				imageLocations.add(populateImageLocationFromCursor(c));
			}
			return imageLocations;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private String populateImageLocationFromCursor(Cursor c) {
		return c.getString(0);
	}

	public void updateNextAllowed(Question question, long nextAllowed) {
		synchronized (QuestionDao.class) {
			SQLiteDatabase db = null;
			try {
				db = getWritableTransaction();
				updateNextAllowed(question, nextAllowed, db);
				db.setTransactionSuccessful();
			} finally {
				endTransactionAndCleanup(db);
			}
		}
	}

	/**
	 * Sets only the one row with this id; other questions on the same film, person or type keep
	 * their values, unlike in updateAnswered.
	 */
	private void updateNextAllowed(Question question, long nextAllowed,
			SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("nextAllowed", nextAllowed);
		int updated = db.update(Question.class.getSimpleName(), values,
				"id = ?", new String[] {String.valueOf(question.getId())});
		log.debug("updateNextAllowed id = " + question.getId() + ", next allowed =" + nextAllowed + ", update count = " + updated);
	}
}
