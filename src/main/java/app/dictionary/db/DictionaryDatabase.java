/*
 * Provides read and write access to several bundled SQLite databases: an English–Kurdish
 * dictionary, a five-language word table, sentences, idioms, a menu database and a user database
 * holding favorites and history. Each data method follows the same sequence: copyFromAssets makes
 * sure a local copy of the database exists, the database is opened by name through the shared
 * static context, one query or statement runs, rows are mapped into model objects, and the
 * database and cursor are closed before the result is returned. The search methods sort rows into
 * exact, prefix and remaining buckets and join them in that order. Queries that carry typed
 * full-text text go through typedQuery, so malformed text yields an empty result. getInstance must
 * run before any other method, because it sets the context that all of them use.
 */
package app.dictionary.db;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.common.StringConstants;
import app.common.model.CommonSentence;
import app.common.model.Contributor;
import app.common.model.DictionaryWord;
import app.common.model.Example;
import app.common.model.Phrase;
import app.common.model.StaffMember;
import app.common.model.Translation;
import app.common.model.WordDetail;
import app.common.model.WordEntry;
import app.common.model.WordEntry2;
import app.menu.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DictionaryDatabase {
	/**
	 * The single shared instance, created lazily by getInstance; no other code in this class
	 * assigns it.
	 */
	protected static DictionaryDatabase instance = null;
	/**
	 * Static, so every call uses the Context passed to the most recent getInstance call. It stays
	 * null until getInstance runs, and every data method dereferences it.
	 */
	protected static Context context;

	/**
	 * Creates the instance on the first call only, but replaces the stored context on every call,
	 * even when the instance already exists.
	 */
	public static DictionaryDatabase getInstance(Context ctx){
		if (instance == null){
			instance = new DictionaryDatabase();

		}
		// Assigned outside the null check, so a later caller's context takes over for all database
		// work that follows.
		context = ctx;
		return instance;
	}



    /**
     * Copies the bundled database from the assets when the local file is missing or too small.
     */
    public void copyFromAssets(String databasename){

        // openOrCreateDatabase creates the file when none exists, which lets the method learn the
        // absolute path Android uses for this name before it checks the size.
        SQLiteDatabase myDb =  context.openOrCreateDatabase(databasename,
                Context.MODE_PRIVATE, null);
        String myPath = myDb.getPath();
        // Closed before copying, so the file isn't held open while its bytes are overwritten.
        myDb.close();


        // The size is the only test. A file that was just created, or any file shorter than 77777
        // bytes, is replaced by the asset with the same name. A larger file is kept, so rows
        // written to it survive. The check runs before every access, so a database that stays
        // under that size is replaced by the bundled copy on each call.
        File file = new File(myPath);

        if ( file.length() < 77777  ) {
            try {
                // The asset must ship under exactly the database name. If opening it fails,
                // nothing has been written yet, so the local file is left as it was.
                InputStream myInput = context.getAssets().open(databasename);
                // FileOutputStream truncates the existing file, so the copy replaces its contents
                // rather than appending to them.
                OutputStream myOutput = new FileOutputStream(myPath);
                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop. Each chunk of up
                // to 1024 bytes is written with its real length, so the last partial chunk carries
                // no stale bytes.
                while ( (length = myInput.read(buffer)) > 0){
                    myOutput.write(buffer, 0, length);
                }

                //Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();

            } catch (IOException e) {
                // Errors are only printed. Callers go on to open whatever file is at the path.
                e.printStackTrace();
            }
        }


    }


	/**
	 * clearFavorites
	 * @return an empty list
	 */
	public ArrayList clearFavorites() {

		// Runs the asset check first so that the user database and its favorites table exist
		// before the DELETE.
		copyFromAssets(StringConstants.userDatabase);
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.userDatabase, Context.MODE_PRIVATE, null);
		// Removes every row of the favorites table; the table itself stays.
		String sql = "DELETE FROM myFavoriteTbl";
		myDB.execSQL(sql);

		// close database
		if(myDB.isOpen()) { myDB.close(); }

		// The returned list is always new and empty; nothing is ever added to it.
		return books;
	}


	/**
	 * clearHistory
	 * @return an empty list
	 */
	public ArrayList clearHistory() {

		// Same sequence as clearFavorites, applied to the history table.
		copyFromAssets(StringConstants.userDatabase);
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.userDatabase, Context.MODE_PRIVATE, null);
		String sql = "DELETE FROM myHistoryTbl";
		myDB.execSQL(sql);

		// close database
		if(myDB.isOpen()) { myDB.close(); }

		// Always a new empty list.
		return books;

	}

	/**
	 * Runs a query that holds typed search text. Full-text syntax that SQLite can't read in it,
	 * such as an unmatched double quote, gives no rows instead of an error.
	 */
	private Cursor typedQuery(SQLiteDatabase myDB, String sql, String[] args) {
		// On Android, rawQuery compiles the statement right away, so invalid SQL, such as a bad
		// appended clause, throws here before the try and still reaches the caller. A MATCH
		// expression is only parsed when the query actually steps.
		Cursor cursor = myDB.rawQuery(sql, args);
		try {
			// getCount forces the query to run now, so a malformed MATCH string throws inside this
			// try instead of later in the caller's moveToFirst.
			cursor.getCount();
			return cursor;
		} catch (SQLiteException e) {
			// The failed cursor is closed before it is replaced.
			cursor.close();
			// A MatrixCursor with no columns and no rows. moveToFirst returns false, so every
			// caller skips its loop and returns an empty list.
			return new MatrixCursor(new String[0]);
		}
	}

	/**
	 * executeSql - DELETE, INSERT, UPDATE
	 */
	public void executeSql(String dbName, String sql) {
		// copy the bundled database if the local copy is missing
		copyFromAssets(dbName);
		// The caller passes the complete statement text, including any values, since no bind
		// arguments are given. execSQL returns no rows, so a SELECT passed here yields nothing.
		SQLiteDatabase myDB = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		myDB.execSQL(sql);

		// close database
		if(myDB.isOpen()) { myDB.close(); }
	}



	/**
	 * getRankedWords
	 */
	public ArrayList getRankedWords() {

		copyFromAssets(StringConstants.dictionaryDatabase);
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.dictionaryDatabase, Context.MODE_PRIVATE, null);
		// Only ranked rows are kept. GROUP BY mySimple collapses rows that share a simple form
		// into one, and SQLite picks which of those rows supplies the other columns. Sorting by
		// rank ascending with LIMIT 3000 keeps the 3000 lowest rank values.
		String sql = "SELECT DISTINCT mySimple,mySearch,rowid,myOtherForms,myKurdish,myType," +
				"myIpaUk,myIpaUs,myRank from myTblWordEk WHERE myRank is not null Group by mySimple order by myRank ASC LIMIT 3000";
		Cursor cursor = myDB.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				WordEntry2 book = new WordEntry2();

				book.rowId = cursor.getInt(cursor.getColumnIndex("rowid")); // ROWID
				cursor.getInt(cursor.getColumnIndex("myRank")); // RANK

				book.search = cursor.getString(cursor.getColumnIndex("mySearch")); // Search
				book.word = cursor.getString(cursor.getColumnIndex("mySimple")); // Word

				book.kurdish = cursor.getString(cursor.getColumnIndex("myKurdish"));
				book.otherForms = cursor.getString(cursor.getColumnIndex("myOtherForms"));
				book.ipaUk = cursor.getString(cursor.getColumnIndex("myIpaUk"));
				book.ipaUs = cursor.getString(cursor.getColumnIndex("myIpaUs"));

				// TYPE
				book.type = cursor.getString(cursor.getColumnIndex("myType"));


				books.add(book);
				cursor.moveToNext();
			}
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();
		return books;

	}


	/**
	 * searchWords based on selected language
	 * @param sql clause appended to the query
	 * @param query search term
	 * @param lang 50 English, 51 Kurdish, 52 Arabic, 53 Persian, 54 Turkish
	 */
	public ArrayList searchWordsByLanguage(String sql, String query, int lang) {

		// Copied and opened by the literal file name. Both calls must use the same string, or the
		// copy and the query would touch different files.
		copyFromAssets("my5Databasev2.sqlite");

		ArrayList books = new ArrayList();

		ArrayList exactArr = new ArrayList();
		ArrayList startsArr = new ArrayList();
		ArrayList containsArr = new ArrayList();

		SQLiteDatabase myDB = context.openOrCreateDatabase("my5Databasev2.sqlite", Context.MODE_PRIVATE, null);

		// The caller's clause follows the table name directly, so it must start with WHERE, ORDER
		// BY, LIMIT or similar and must carry any search text itself; no bind arguments are
		// passed.
		String sql2 = "select rowid,myEnglish,myKurdish,myArabic,myPersian,myTurkish" +
				" FROM myTblWord5 " + sql;
		// Through typedQuery, a clause whose MATCH text SQLite cannot parse yields an empty list
		// instead of an exception.
		Cursor cursor = typedQuery(myDB, sql2, null);
		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Contributor book = new Contributor();
				// ROWID
				cursor.getInt(cursor.getColumnIndex("rowid"));
				// ENGLISH
				book.name = cursor.getString(cursor.getColumnIndex("myEnglish"));
				// Kurdish
				book.kurdish = cursor.getString(cursor.getColumnIndex("myKurdish"));
				// ARABIC
				book.arabic = cursor.getString(cursor.getColumnIndex("myArabic"));
				// PERSIAN
				book.persian = cursor.getString(cursor.getColumnIndex("myPersian"));
				// TURKISH
				book.turkish = cursor.getString(cursor.getColumnIndex("myTurkish"));

				// English
				if (lang == 50) {

					// EXACT
					if ( book.name.equalsIgnoreCase(query) ) {
						// An exact match ignores case through equalsIgnoreCase, and the prefix
						// test lowercases both sides. Example with query "Book" and lang 50: rows
						// Book, Bookcase and Notebook go to the exact, prefix and last buckets
						// respectively.
						exactArr.add(book);
					}
					// STARTS WITH?
					else if ( book.name.toLowerCase().startsWith(query.toLowerCase()) ) {
						startsArr.add(book);
					}
					// CONTAINS
					else {
						// The last bucket takes every remaining row the clause returned, whether
						// or not its text actually contains the query.
						containsArr.add(book);
					}
				}

				// Kurdish
				else if (lang == 51) {
					// EXACT
					if ( book.kurdish.equalsIgnoreCase(query) ) {
						exactArr.add(book);
					}
					// STARTS WITH?
					else if ( book.kurdish.toLowerCase().startsWith(query.toLowerCase()) ) {
						startsArr.add(book);
					}
					// CONTAINS
					else {
						containsArr.add(book);
					}
				}

				// Arabic
				else if (lang == 52) {
					// EXACT
					if ( book.arabic.equalsIgnoreCase(query) ) {
						exactArr.add(book);
					}
					// STARTS WITH?
					else if ( book.arabic.toLowerCase().startsWith(query.toLowerCase()) ) {
						startsArr.add(book);
					}
					// CONTAINS
					else {
						containsArr.add(book);
					}
				}

				// Persian
				else if (lang == 53) {
					// EXACT
					if ( book.persian.equalsIgnoreCase(query) ) {
						exactArr.add(book);
					}
					// STARTS WITH?
					else if ( book.persian.toLowerCase().startsWith(query.toLowerCase()) ) {
						startsArr.add(book);
					}
					// CONTAINS
					else {
						containsArr.add(book);
					}
				}

				// Turkish
				else if (lang == 54) {
					// EXACT
					if ( book.turkish.equalsIgnoreCase(query) ) {
						exactArr.add(book);
					}
					// STARTS WITH?
					else if ( book.turkish.toLowerCase().startsWith(query.toLowerCase()) ) {
						startsArr.add(book);
					}
					// CONTAINS
					else {
						containsArr.add(book);
					}
				}


				// Reached for every row. When lang is not one of 50 to 54, no branch ran, so the
				// row was read but placed in no bucket, and the whole result ends up empty.
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		// Buckets are joined exact, then prefix, then the rest. Within each bucket the rows keep
		// the order the database returned them in.
		books.addAll(exactArr);
		books.addAll(startsArr);
		books.addAll(containsArr);
		return books;

	}




	/**
	 * Looks up one English entry by mySearch with LIKE and the query as given. SQLite's LIKE
	 * ignores ASCII case, and any % or _ in the query acts as a wildcard. LIMIT 1 means the loop
	 * runs at most once, filling the single WordEntry2 created before it.
	 */
	public WordEntry2 getWord(String query) {
		copyFromAssets(StringConstants.dictionaryDatabase);

		WordEntry2 book = new WordEntry2();
		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.dictionaryDatabase, Context.MODE_PRIVATE, null);
		String sql = "select rowid,myRank,mySearch,mySimple,myKurdish,myOtherForms,myIpaUk,myIpaUs,myType from myTblWordEk WHERE mySearch LIKE ? LIMIT 1";
		// The query is bound as an argument, so quotes in it need no escaping.
		Cursor cursor = myDB.rawQuery(sql, new String[]{query});
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				book.rowId = cursor.getInt(cursor.getColumnIndex("rowid")); // ROWID
				cursor.getInt(cursor.getColumnIndex("myRank")); // RANK

				book.search = cursor.getString(cursor.getColumnIndex("mySearch")); // Search
				book.word = cursor.getString(cursor.getColumnIndex("mySimple")); // Word

				book.kurdish = cursor.getString(cursor.getColumnIndex("myKurdish"));
				book.otherForms = cursor.getString(cursor.getColumnIndex("myOtherForms"));
				book.ipaUk = cursor.getString(cursor.getColumnIndex("myIpaUk"));
				book.ipaUs = cursor.getString(cursor.getColumnIndex("myIpaUs"));

				// TYPE
				book.type = cursor.getString(cursor.getColumnIndex("myType"));

				cursor.moveToNext();
			}
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		// book.word is still null when no row matched, or when the matched row has a null
		// mySimple. Both cases return null.
		if (book.word != null) {
			// found entry
			return book;
		}

		// not found
		else {
			return null;
		}

	}

	/**
	 * Returns the first row the query yields whose rowid is above lastId and whose mySearch
	 * contains no space, which skips multi-word entries. It returns null when no row qualifies or
	 * when the row's mySimple is null. Passing the returned rowId back in moves past that entry.
	 */
	public WordEntry2 getNextWord(int lastId) {
		copyFromAssets(StringConstants.dictionaryDatabase);

		WordEntry2 book = new WordEntry2();
		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.dictionaryDatabase, Context.MODE_PRIVATE, null);
		// IS NOT LIKE '% %'
		String sql = "select rowid,myRank,mySearch,mySimple,myKurdish,myOtherForms,myIpaUk,myIpaUs,myType from myTblWordEk WHERE rowid > " + String.valueOf(lastId) + " AND mySearch NOT like '% %' LIMIT 1";
		Cursor cursor = myDB.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				book.rowId = cursor.getInt(cursor.getColumnIndex("rowid")); // ROWID
				cursor.getInt(cursor.getColumnIndex("myRank")); // RANK

				book.search = cursor.getString(cursor.getColumnIndex("mySearch")); // Search
				book.word = cursor.getString(cursor.getColumnIndex("mySimple")); // Word

				book.kurdish = cursor.getString(cursor.getColumnIndex("myKurdish"));
				book.otherForms = cursor.getString(cursor.getColumnIndex("myOtherForms"));
				book.ipaUk = cursor.getString(cursor.getColumnIndex("myIpaUk"));
				book.ipaUs = cursor.getString(cursor.getColumnIndex("myIpaUs"));

				// TYPE
				book.type = cursor.getString(cursor.getColumnIndex("myType"));

				cursor.moveToNext();
			}
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();
		// Same rule as getWord: a null word means no usable row was found.
		if (book.word != null) {
			// found entry
			return book;
		}

		// not found
		else {
			return null;
		}

	}


	/**
	 * @param sql clause appended to the query
	 */
	public ArrayList getSentences(String sql) {

		// Literal file name, used for both the copy check and the open.
		copyFromAssets("mySentencesv5.sqlite");
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase("mySentencesv5.sqlite", Context.MODE_PRIVATE, null);
		// The appended clause has the same requirements as in searchWordsByLanguage: it must start
		// with WHERE, ORDER BY or similar and carry its own search text.
		String sql2 = "select rowid,myEnglish,myKurdish,myKeyword,myIndex,myFree" +
				" FROM myTblSentences " + sql;
		// Goes through typedQuery, so unreadable MATCH text gives an empty list.
		Cursor cursor = typedQuery(myDB, sql2, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				WordDetail book = new WordDetail();
				// ROWID
				book.charCount = cursor.getInt(cursor.getColumnIndex("rowid"));
				// ENGLISH
				book.definition = cursor.getString(cursor.getColumnIndex("myEnglish"));
				// Kurdish
				book.example = cursor.getString(cursor.getColumnIndex("myKurdish"));
				// INDEX
				book.index = cursor.getString(cursor.getColumnIndex("myIndex"));
				// KEYWORD
				cursor.getString(cursor.getColumnIndex("myKeyword"));
				// FREE
				// Each row becomes a WordDetail: rowid goes into charCount, myIndex into index and
				// myFree into category.
				book.category = cursor.getString(cursor.getColumnIndex("myFree"));
				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();
		return books;

	}



	/**
	 * @param query search term
	 */
	public ArrayList searchWords(String query) {

		copyFromAssets(StringConstants.dictionaryDatabase);

		ArrayList books = new ArrayList();

		ArrayList exactArr = new ArrayList();
		ArrayList startsArr = new ArrayList();
		ArrayList containsArr = new ArrayList();


		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.dictionaryDatabase, Context.MODE_PRIVATE, null);

		// MATCH needs a full-text table. The trailing * makes each query a token-prefix search.
		// Example: "run" becomes "run*", which matches run, running and also entries such as "home
		// run", where a later word starts with run.
		String sql = "select rowid,myRank,mySearch,mySimple,myKurdish,myOtherForms,myIpaUk,myIpaUs,myType from myTblWordEk WHERE mySearch MATCH ? LIMIT 300";
		String[] args = new String[]{query + "*"};

		// return all results
		if (query.length() == 0){
			sql = "select rowid,myRank,mySearch,mySimple,myKurdish,myOtherForms,myIpaUk,myIpaUs,myType from myTblWordEk LIMIT 300";
			args = null;
		}


		Cursor cursor = typedQuery(myDB, sql, args);
		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				WordEntry2 book = new WordEntry2();

				book.rowId = cursor.getInt(cursor.getColumnIndex("rowid")); // ROWID
				cursor.getInt(cursor.getColumnIndex("myRank")); // RANK

				book.search = cursor.getString(cursor.getColumnIndex("mySearch")); // Search
				book.word = cursor.getString(cursor.getColumnIndex("mySimple")); // Word

				book.kurdish = cursor.getString(cursor.getColumnIndex("myKurdish"));
				book.otherForms = cursor.getString(cursor.getColumnIndex("myOtherForms"));
				book.ipaUk = cursor.getString(cursor.getColumnIndex("myIpaUk"));
				book.ipaUs = cursor.getString(cursor.getColumnIndex("myIpaUs"));

				// TYPE
				book.type = cursor.getString(cursor.getColumnIndex("myType"));


				// EXACT
				if ( query.toLowerCase().equals(book.search.toLowerCase()) ) {
					exactArr.add(book);
				}
				// STARTS WITH?
				else if ( book.search.toLowerCase().startsWith(query.toLowerCase()) ) {
					startsArr.add(book);
				}
				// CONTAINS
				else {
					containsArr.add(book);
				}



				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		// Joined exact first, then prefix, then the rest, keeping the database order within each
		// bucket.
		books.addAll(exactArr);
		books.addAll(startsArr);
		books.addAll(containsArr);
		return books;

	}



	/**
	 * getFavorites
	 */
	public ArrayList getFavorites() {

		copyFromAssets(StringConstants.userDatabase);
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.userDatabase, Context.MODE_PRIVATE, null);
		// run query
		String sql = "select rowid,mySearch,myType FROM myFavoriteTbl Order by rowid DESC LIMIT 500";
		Cursor cursor = myDB.rawQuery(sql, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				WordEntry book = new WordEntry();
				// ROWID
				cursor.getInt(cursor.getColumnIndex("rowid"));
				// Type
				book.type = Integer.valueOf(cursor.getString(cursor.getColumnIndex("myType")));
				// search string
				book.search = cursor.getString(cursor.getColumnIndex("mySearch"));

				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		return books;

	}


	/**
	 * getHistory
	 */
	public ArrayList getHistory() {

		copyFromAssets(StringConstants.userDatabase);
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.userDatabase, Context.MODE_PRIVATE, null);
		// run query
		String sql = "select rowid,mySearch,myType FROM myHistoryTbl ORDER by rowid DESC LIMIT 300";
		Cursor cursor = myDB.rawQuery(sql, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				WordEntry book = new WordEntry();
				// ROWID
				cursor.getInt(cursor.getColumnIndex("rowid"));
				// Type
				book.type = Integer.valueOf(cursor.getString(cursor.getColumnIndex("myType")));
				// search string
				book.search = cursor.getString(cursor.getColumnIndex("mySearch"));


				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();
		return books;

	}



	/**
	 * @param sql clause appended to the query
	 */
	public ArrayList getIdioms(String sql) {

		copyFromAssets("myIdiomDatabasev1.sqlite");
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase("myIdiomDatabasev1.sqlite", Context.MODE_PRIVATE, null);
		String sql2 = "select rowid,myIdiom,myMeaning_English,myMeaning_Kurdish,myExample_English,myExample_Kurdish" +
				" from myTbl_Idioms " + sql;
		// Plain rawQuery, not typedQuery, so an error from the appended clause or its MATCH text
		// propagates out of this method.
		Cursor cursor = myDB.rawQuery(sql2, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Phrase book = new Phrase();
				// ROWID
				book.order = cursor.getInt(cursor.getColumnIndex("rowid"));
				// IDIOM
				book.headword = cursor.getString(cursor.getColumnIndex("myIdiom"));
				// English meaning
				book.meaningEnglish = cursor.getString(cursor.getColumnIndex("myMeaning_English"));
				// Kurdish meaning
				book.meaningKurdish = cursor.getString(cursor.getColumnIndex("myMeaning_Kurdish"));
				// English example
				book.exampleEnglish = cursor.getString(cursor.getColumnIndex("myExample_English"));
				// Kurdish example
				book.exampleKurdish = cursor.getString(cursor.getColumnIndex("myExample_Kurdish"));
				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();
		return books;

	}


	/**
	 * searchIdioms
	 * @param query search term
	 */
	public ArrayList searchIdioms(String query) {

		copyFromAssets("myIdiomDatabasev1.sqlite");
		ArrayList books = new ArrayList();

		ArrayList exactArr = new ArrayList();
		ArrayList startsArr = new ArrayList();
		ArrayList containsArr = new ArrayList();

		SQLiteDatabase myDB = context.openOrCreateDatabase("myIdiomDatabasev1.sqlite", Context.MODE_PRIVATE, null);

		// A token-prefix MATCH on myIdiom. Example: "break" becomes "break*".
		String sql = "select rowid,myIdiom,myMeaning_English,myMeaning_Kurdish,myExample_English,myExample_Kurdish from myTbl_Idioms WHERE myIdiom MATCH ? LIMIT 300";
		String[] args = new String[]{query + "*"};

		// return all results
		if (query.length() == 0){
			sql = "select rowid,myIdiom,myMeaning_English,myMeaning_Kurdish,myExample_English,myExample_Kurdish from myTbl_Idioms LIMIT 300";
			args = null;
		}


		Cursor cursor = typedQuery(myDB, sql, args);
		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				Phrase book = new Phrase();

				// ROWID
				book.order = cursor.getInt(cursor.getColumnIndex("rowid"));
				// IDIOM
				book.headword = cursor.getString(cursor.getColumnIndex("myIdiom"));
				// English meaning
				book.meaningEnglish = cursor.getString(cursor.getColumnIndex("myMeaning_English"));
				// Kurdish meaning
				book.meaningKurdish = cursor.getString(cursor.getColumnIndex("myMeaning_Kurdish"));
				// English example
				book.exampleEnglish = cursor.getString(cursor.getColumnIndex("myExample_English"));
				// Kurdish example
				book.exampleKurdish = cursor.getString(cursor.getColumnIndex("myExample_Kurdish"));


				// EXACT
				if ( query.toLowerCase().equals(book.headword.toLowerCase()) ) {
					exactArr.add(book);
				}
				// STARTS WITH?
				else if ( book.headword.toLowerCase().startsWith(query.toLowerCase()) ) {
					startsArr.add(book);
				}
				// CONTAINS
				else {
					containsArr.add(book);
				}



				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		// Exact matches first, then prefixes, then the rest.
		books.addAll(exactArr);
		books.addAll(startsArr);
		books.addAll(containsArr);
		return books;

	}



	/**
	 * getMenuItems
	 */
	public ArrayList<MenuItem> getMenuItems() {

		// The menu database is shared by this method and the four after it. Each one runs the copy
		// check itself.
		copyFromAssets("myDatabase_Menuv4.sqlite");
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase("myDatabase_Menuv4.sqlite", Context.MODE_PRIVATE, null);
		// run query
		String sql = "select rowid,myTitle_English,myTitle_Kurdish,myDrawable_Name,myFunction FROM myTbl_Menu_Main ORDER BY myOrder ASC";
		Cursor cursor = myDB.rawQuery(sql, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				// Each row becomes a MenuItem. The Kurdish title goes into title and the drawable
				// name into iconPath. myFunction is parsed with Integer.valueOf into page, so it
				// must hold integer text.
				MenuItem book = new MenuItem();
				// ROWID
				cursor.getInt(cursor.getColumnIndex("rowid"));
				// English Menu Title
				book.titleEnglish = cursor.getString(cursor.getColumnIndex("myTitle_English"));
				// Kurdish Menu Title
				book.title = cursor.getString(cursor.getColumnIndex("myTitle_Kurdish"));
				// Image Icon Name
				book.iconPath = cursor.getString(cursor.getColumnIndex("myDrawable_Name"));
				// function
				book.page = Integer.valueOf(cursor.getString(cursor.getColumnIndex("myFunction")));
				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		return books;

	}


	/**
	 * getCommonSentences
	 */
	public ArrayList getCommonSentences() {

		copyFromAssets("myDatabase_Menuv4.sqlite");
		ArrayList books = new ArrayList();
		SQLiteDatabase myDB = context.openOrCreateDatabase("myDatabase_Menuv4.sqlite", Context.MODE_PRIVATE, null);
		// run query
		String sql = "select myOrder,myTitleEnglish,myTitleKurdish,myCatagoryId,myIcon,myNumberTotal" +
				" FROM myTbl_Menu_Common_Sentences ORDER by myOrder ASC";
		Cursor cursor = myDB.rawQuery(sql, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				// Each row becomes a CommonSentence. The category id is kept as text in category
				// and the icon name in imageName, in myOrder order.
				CommonSentence book = new CommonSentence();
				// ENGLISH
				book.english = cursor.getString(cursor.getColumnIndex("myTitleEnglish"));
				// Kurdish
				book.kurdish = cursor.getString(cursor.getColumnIndex("myTitleKurdish"));
				// CATEGORY
				book.category = cursor.getString(cursor.getColumnIndex("myCatagoryId"));
				// ICON
				book.imageName = cursor.getString(cursor.getColumnIndex("myIcon"));
				// COUNT
				cursor.getString(cursor.getColumnIndex("myNumberTotal"));
				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		return books;

	}


	/**
	 * staffMembers
	 */
	public ArrayList<StaffMember> getStaffMembers() {

		copyFromAssets("myDatabase_Menuv4.sqlite");
		ArrayList<StaffMember> books = new ArrayList<>();
		SQLiteDatabase myDB = context.openOrCreateDatabase("myDatabase_Menuv4.sqlite", Context.MODE_PRIVATE, null);
		// run query
		String sql = "select myOrder,myName,myDetail,myJob,myPhoto,myNumber,myFacebook" +
				" FROM myTbl_Menu_Staff ORDER by myOrder ASC";
		Cursor cursor = myDB.rawQuery(sql, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				// myJob is stored as role and myNumber as phone; every field is copied as text.
				StaffMember book = new StaffMember();
				// NAME
				book.name = cursor.getString(cursor.getColumnIndex("myName"));
				// DETAIL
				book.detail = cursor.getString(cursor.getColumnIndex("myDetail"));
				// JOB
				book.role = cursor.getString(cursor.getColumnIndex("myJob"));
				// Photo
				book.imageName = cursor.getString(cursor.getColumnIndex("myPhoto"));
				// Number
				book.phone = cursor.getString(cursor.getColumnIndex("myNumber"));
				// Facebook
				book.facebook = cursor.getString(cursor.getColumnIndex("myFacebook"));
				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		return books;

	}


	/**
	 * getTranslationMenu
	 */
	public ArrayList<Translation> getTranslationMenu() {

		copyFromAssets("myDatabase_Menuv4.sqlite");
		ArrayList<Translation> books = new ArrayList<>();
		SQLiteDatabase myDB = context.openOrCreateDatabase("myDatabase_Menuv4.sqlite", Context.MODE_PRIVATE, null);
		// run query
		String sql = "select myOrder,myTitleEnglish,myTitleKurdish,myLang" +
				" FROM myTbl_Menu_Translate ORDER by myOrder ASC";
		Cursor cursor = myDB.rawQuery(sql, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				// Only the Kurdish title and myLang reach each Translation, in myOrder order.
				Translation book = new Translation();
				// English
				cursor.getString(cursor.getColumnIndex("myTitleEnglish"));
				// Kurdish
				book.kurdish = cursor.getString(cursor.getColumnIndex("myTitleKurdish"));
				// myLang
				book.languageCode = cursor.getString(cursor.getColumnIndex("myLang"));


				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();

		return books;

	}


	/**
	 * getLessons
	 */
	public ArrayList<Example> getLessons() {

		copyFromAssets("myDatabase_Menuv4.sqlite");
		ArrayList<Example> books = new ArrayList<>();
		SQLiteDatabase myDB = context.openOrCreateDatabase("myDatabase_Menuv4.sqlite", Context.MODE_PRIVATE, null);
		String sql = "select myOrder,myTitleEnglish,myTitleKurdish,myLessionId,myIcon,myNumberTotal" +
				" FROM myTbl_Menu_Lessions ORDER by myOrder ASC";
		Cursor cursor = myDB.rawQuery(sql, null);

		// loop results
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				// Each lesson row becomes an Example in myOrder order, with myLessionId kept as
				// text in category.
				Example book = new Example();
				// NAME
				book.titleEnglish = cursor.getString(cursor.getColumnIndex("myTitleEnglish"));
				// Kurdish
				book.titleKurdish = cursor.getString(cursor.getColumnIndex("myTitleKurdish"));
				// CATEGORY
				book.category = cursor.getString(cursor.getColumnIndex("myLessionId"));
				// ICON
				cursor.getString(cursor.getColumnIndex("myIcon"));
				// COUNT
				cursor.getString(cursor.getColumnIndex("myNumberTotal"));

				books.add(book);
				cursor.moveToNext();

			}  // end loop
		}

		// close database
		if(myDB.isOpen()) { myDB.close(); }
		//Close cursor
		cursor.close();
		return books;

	}


    /**
     * getKurdishWord
     * @return the matching word, or null if none matches
     */
    public DictionaryWord getKurdishWord(String word) {

        copyFromAssets(StringConstants.dictionaryDatabase);

        SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.dictionaryDatabase, Context.MODE_PRIVATE, null);

        // Same LIKE lookup as getWord, but on myTblWordKe. LIKE ignores ASCII case, and % or _ in
        // word act as wildcards.
        String sql = "select rowid,mySearch,myPart1,myPart2 from myTblWordKe WHERE mySearch LIKE ? LIMIT 1";

        Cursor cursor = myDB.rawQuery(sql, new String[]{word});

        DictionaryWord search = null;

        // loop results
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                DictionaryWord book = new DictionaryWord();

                // ROWID
                book.rowId = cursor.getInt(cursor.getColumnIndex("rowid"));

                // search string
                book.word = cursor.getString(cursor.getColumnIndex("mySearch"));

                // part1
                book.part1 = cursor.getString(cursor.getColumnIndex("myPart1"));

                // part2
                book.part2 = cursor.getString(cursor.getColumnIndex("myPart2"));

                // search is set whenever a row exists, so unlike getWord, a matched row is
                // returned even if its columns are null; null comes back only when nothing
                // matched.
                search = book;

                cursor.moveToNext();

            }  // end loop
        }

        // close database
        if(myDB.isOpen()) { myDB.close(); }
        //Close cursor
        cursor.close();

        return search;

    }



    /**
     * @param query search term
     */
    public ArrayList searchKurdishWords(String query) {

        copyFromAssets(StringConstants.dictionaryDatabase);

        ArrayList books = new ArrayList();

        ArrayList exactArr = new ArrayList();
        ArrayList startsArr = new ArrayList();
        ArrayList containsArr = new ArrayList();

        SQLiteDatabase myDB = context.openOrCreateDatabase(StringConstants.dictionaryDatabase, Context.MODE_PRIVATE, null);

        String sql = "select rowid,mySearch,myPart1,myPart2 from myTblWordKe WHERE mySearch MATCH ? LIMIT 300";
        // The trailing * turns the bound query into a token-prefix MATCH on mySearch.
        String[] args = new String[]{query + "*"};

        // return all results
        if (query.length() == 0){
            // An empty query lists the first 300 rows with no filter, and args becomes null to
            // match the SQL, which has no placeholder.
            sql = "select rowid,mySearch,myPart1,myPart2 from myTblWordKe LIMIT 300";
            args = null;
        }

        // typedQuery turns unreadable MATCH text, such as an unmatched double quote, into an empty
        // list.
        Cursor cursor = typedQuery(myDB, sql, args);
        // loop results
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                DictionaryWord book = new DictionaryWord();

                // ROWID
                book.rowId = cursor.getInt(cursor.getColumnIndex("rowid"));

                // search string
                book.word = cursor.getString(cursor.getColumnIndex("mySearch"));

                // part1
                book.part1 = cursor.getString(cursor.getColumnIndex("myPart1"));

                // part2
                book.part2 = cursor.getString(cursor.getColumnIndex("myPart2"));


                // EXACT
                if ( query.toLowerCase().equals(book.word.toLowerCase()) ) {
                    exactArr.add(book);
                }
                // STARTS WITH?
                else if ( book.word.toLowerCase().startsWith(query.toLowerCase()) ) {
                    startsArr.add(book);
                }
                // CONTAINS
                else {
                    containsArr.add(book);
                }



                cursor.moveToNext();

            }  // end loop
        }

        // close database
        if(myDB.isOpen()) { myDB.close(); }
        //Close cursor
        cursor.close();

        // Joined in bucket order, keeping the database order within each bucket.
        books.addAll(exactArr);
        books.addAll(startsArr);
        books.addAll(containsArr);
        return books;

    }




}
