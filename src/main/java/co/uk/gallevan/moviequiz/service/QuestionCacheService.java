/*
 * Keeps the local question pool topped up on a background thread each time the service is started.
 * A run first downloads any image that a stored question names but whose local file is missing.
 * Then, in one package only, it scrapes film search pages for new films when fewer than 100
 * questions are available or a manual refresh was requested. Each new film is turned into
 * questions that are stored through QuestionDao together with their images, while an ongoing
 * notification shows progress. A lock lets only one worker run at a time, and two static flags,
 * set by cancel and makeManual, are cleared by the worker as it reads them.
 */
package co.uk.gallevan.moviequiz.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import co.uk.gallevan.andcomutils.FlurryUtil;
import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.andcomutils.service.VCService;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.FilmQuestionBase;
import co.uk.gallevan.moviequiz.model.FilmToken;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.util.FilmSearchException;
import co.uk.gallevan.moviequiz.util.FilmSearchUtil;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.QuestionBuilder;
import co.uk.gallevan.moviequiz.util.RequestUtil;
import co.uk.gallevan.moviequizdemo.R;

import com.nullwire.trace.ExceptionHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public class QuestionCacheService extends Service implements Constants {

	/**
	 * Lower bound on ids gathered per populate run. It is checked between films, so one film's
	 * batch can push the total past it; for example, 115 stored plus a 10-question film gives 125.
	 */
	private static final int TARGET_QUESTION_COUNT_PER_RUN = 120;
	/**
	 * Pool size at or above which an automatic start skips populate; a manual start populates
	 * regardless.
	 */
	private static final int MIN_AVAIL_QUESTION_COUNT = 100;
	
	private static Logger log = new NoUrlLogger(QuestionCacheService.class);

	private NotificationManager notificationManger;
	private QuestionDao questionDao;
	private Random rand = new Random();
	/**
	 * Guards the worker thread body; onStart uses tryLock, so a start that arrives while a run is
	 * active is skipped rather than queued.
	 */
	private Lock lock = new ReentrantLock();

	private int questionDLCount = 0;

	/**
	 * These are static, so every service instance shares them; each is a test-and-clear flag read
	 * under the class lock.
	 */
	private static boolean isCancelled = false;
	private static boolean isManual = false;

	public synchronized int getQuestionDLCount() {
		return questionDLCount;
	}

	public synchronized void setQuestionDLCount(int questionDLCount) {
		this.questionDLCount = questionDLCount;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		ExceptionHandler.register(this);
		super.onCreate();

		questionDao = new QuestionDao(this, "moviequiz");
		this.notificationManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(final Intent intent,int startId) {
		super.onStart(intent,startId);

		if (VCService.isVersionValid(this)) {
			Thread thread = new Thread(new Runnable() {
				public void run() {

					// tryLock does not block: if another worker holds the lock, this thread logs
					// and exits, and the finally unlock is reached only when the lock was taken.
					if (lock.tryLock()) {
						try {
							log.debug("onReceive ");

							questionDao = new QuestionDao(QuestionCacheService.this, "moviequiz");

							// add any missing images
							downloadAnyMissingImages(QuestionCacheService.this, intent);

							boolean isMoviequiz = getPackageName().equals("co.uk.gallevan.moviequiz");

							if (isMoviequiz) {
								long availablePoolSize = questionDao.countAvailable();
								log.debug("Questions Available = " + availablePoolSize);

								// checkIsManual is the left operand, so it runs and clears the
								// manual flag on every check, even when the pool is low; for
								// example, 80 available with no manual flag still populates
								// because 80 < 100.
								if (!checkIsManual() && availablePoolSize >= MIN_AVAIL_QUESTION_COUNT) {
									log.debug("more than 100 questions so no need to populate!");
								} else {
									populate(QuestionCacheService.this, intent);
								}
							}

						} catch (Exception e) {
							// Any exception from the image pass or from populate ends up here, so
							// the lock is still released and the thread ends after logging.
							FlurryUtil.onError("onStart","Error seaching questions! "+e.getMessage(),getClass(),false);
							log.error("Error seaching questions! "+e.getMessage(), e);
						} finally {
							lock.unlock();
						}
					} else {
						log.debug("Already running, so skipping run");
					}
				}
			});
			thread.start();
		}
	}

	public int getCodeVersion() {
		// Falls back to 0 when the package manager cannot find this package's info.
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(
					this.getApplicationInfo().packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionCode;
	}

	/**
	 * Logs each question type's counters and holds back the entry keyed TOTAL, in any case, so it
	 * prints last; a type with no such entry ends with an empty log line.
	 */
	private void dumpStats(Map<String, Map<String, Long>> qTypeStats) {
		for (Map.Entry<String, Map<String, Long>> qTypeStatsEntry : qTypeStats
				.entrySet()) {
			String qType = qTypeStatsEntry.getKey();
			log.info("################# " + qType + " ################");
			String total = "";

			Map<String, Long> stats = qTypeStatsEntry.getValue();
			Set<Map.Entry<String, Long>> entrySet = stats.entrySet();
			for (Map.Entry<String, Long> entry : entrySet) {
				String key = entry.getKey();
				Long value = entry.getValue();

				if (key.equalsIgnoreCase("TOTAL")) {
					total = key + " = " + value;
				} else {
					log.info(key + " = " + value);
				}
			}
			log.info(total);
		}
	}

	// dl question sets
	private void populate(Context context,Intent intent) {
		// Takes a host from the first http address found in a web search result, then runs that
		// host's title search at random offsets. It examines up to 20 films per page until 120 ids
		// are stored or the search limit is reached, and finally adds the ids and search urls to
		// the intent as extras.
		FilmQuestionBase filmQBase;

		try {
			// get movie database host address from search result
			DefaultHttpClient httpclient = RequestUtil.getClient(
					3000,
					5000);

			// Redirects are not followed, so a 3xx answer fails the 200 check below and is logged
			// instead of fetched.
			httpclient.setRedirectHandler(new DefaultRedirectHandler() {
				@Override
				public boolean isRedirectRequested(
						HttpResponse response,
						HttpContext context) {
					// do not follow redirects
					return false;
				}
			});

			HttpGet getRequest = new HttpGet(
					"http://ajax.googleapis.com/ajax/services/search/web?v=1.0&q=Movie%20Database");
			HttpResponse response = httpclient
					.execute(getRequest);
			StatusLine statusLine = response
					.getStatusLine();
			if (statusLine
					.getStatusCode() == 200) {

				HttpEntity entity = response.getEntity();
				String searchResultContent = FilmSearchUtil.convertStreamToString(entity.getContent());

				// Only the scheme and host are matched, ending in a label of two or three letters;
				// the first match wins and only its host is kept.
				Pattern pattern = Pattern
						.compile("http\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}");
				Matcher matcher = pattern
						.matcher(searchResultContent);

				if (matcher.find()) {
					String urlAddr = matcher.group();

					URL hostUrl = new URL(urlAddr);
					String imdbHost = hostUrl.getHost();

					// set up progress notification
					Notification notification = new Notification();
					notification.icon = R.drawable.icon_main;
					notification.tickerText = getString(R.string.qdl_searching);
					notification.when = System.currentTimeMillis();
					// The ongoing flag keeps the user from clearing the notification; the finally
					// below cancels it when the run ends.
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context, 0, intent, 0);
					notification.setLatestEventInfo(context,
							notification.tickerText,
							getString(R.string.qdl_questions_found_update,0,TARGET_QUESTION_COUNT_PER_RUN),
							pendingIntent);
					notificationManger.notify(R.id.questions_dl_notification,notification);
					
					try {

						List<Long> populatedQuestionIds = new ArrayList<Long>();
						List<String> searchUrlsPerformed = new ArrayList<String>();

						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
						// valueOf throws on a stored name that is not a level, and the outer catch
						// logs that, ending the run.
						GameDifficultyLevel prevGameLevel = GameDifficultyLevel.valueOf(sharedPreferences.getString(
								"PREF_PREV_GAME_LEVEL", GameDifficultyLevel.NORMAL.name()));
						// rangeMax bounds the random start offset into a list sorted by votes,
						// highest first, so harder levels can reach less-voted films: EASY draws
						// offsets 0 to 599, HARDEST 0 to 3499.
						int rangeMax;
						if (prevGameLevel.equals(GameDifficultyLevel.EASY)) {
							rangeMax = 600;
						} else if (prevGameLevel.equals(GameDifficultyLevel.NORMAL)) {
							rangeMax = 1000;
						} else if (prevGameLevel.equals(GameDifficultyLevel.HARD)) {
							rangeMax = 2000;
						} else if (prevGameLevel.equals(GameDifficultyLevel.HARDEST)) {
							rangeMax = 3500;
						} else {
							rangeMax = 0;
						}

						do {
							// search for film and dl questions on
							String urlSearch = "http://"
									+ imdbHost
									// sorted by votes, released 1990 to 2010, random start offset
									+ "/search/title?languages=en&num_votes=1000,&release_date=1990-01,2010-03&sort=num_votes,desc&title_type=feature&user_rating=6.5,&start="
									+ rand.nextInt(rangeMax);
							List<FilmToken> searchResults = FilmSearchUtil.searchFilms(
									urlSearch, context);

							searchUrlsPerformed.add(urlSearch);

							// At most 20 results are examined from each page, and the loop stops
							// as soon as the id count reaches the target.
							for (int i = 0; i < searchResults.size()
									&& i < 20
									&& populatedQuestionIds.size() < TARGET_QUESTION_COUNT_PER_RUN; i++) {

								// look at films in order of max votes
								FilmToken filmToken = searchResults.get(i);
								String url = "http://" + imdbHost
										+ filmToken.getUrl();
								log.debug("onReceive url "
										+ url);

								String filmKey = QuestionBuilder.generateFilmKey(filmToken.getName(),filmToken.getYear());
								// A film whose key already has questions is skipped entirely, so a
								// repeated search that lands on the same page adds nothing.
								boolean filmQAlreadyExist = questionDao
										.areFilmQuestionsPresent(filmKey);

								if (!filmQAlreadyExist) {
									try {
										// firstly get basic Film info
										filmQBase = FilmSearchUtil.getFilmQuestionBase(
												url, context);

										// generate questions
										List<Question> generatedQuestions = QuestionBuilder
												.generateQuestions(filmQBase, context);

										// skip people who already have questions in cache
										int questionsWithImageCount = 0;
										for (Question question : generatedQuestions) {

											String personKey = question
													.getPersonKey();

											// A question tied to both a person and a film is
											// dropped when that person already has questions, so
											// one person is not asked about across many films;
											// dropped questions are neither stored nor counted.
											if (personKey != null
													&& question.getFilmKey() != null
													&& questionDao.arePersonQuestionsPresent(personKey)) {
												log.debug("Ignored generated questions with personKey '"+personKey+" as some already exist in cache");
												continue;
											}

											if (question.getImageLocation() != null) {
												// The image is fetched before the insert, so an
												// image failure throws out of this film's loop; the
												// film's remaining questions are not stored, while
												// those already inserted stay.
												downloadQuestionImage(
														question,
														context);
												questionsWithImageCount++;
											}

											long id = questionDao
													.insert(question);

											populatedQuestionIds.add(id);
										}
										
										// The size logged here counts every generated question,
										// including any dropped above.
										log.info("Questions generated for Film "
												+ filmToken.getName()
												+ "("
												+ filmToken
												+ ") = "
												+ generatedQuestions.size()
												+ " ("
												+ questionsWithImageCount
												+ " containing images)");
										
									} catch (Exception e) {
										// A failure on one film is logged and the loop moves on to
										// the next film.
										log.error("Unable to scrape all film data for "+filmToken,e);
									}
									
									// Progress is refreshed after each new film, whether or not
									// that film produced questions.
									String statusMessage = getString(R.string.qdl_questions_found_update,populatedQuestionIds.size(),TARGET_QUESTION_COUNT_PER_RUN);
									log.debug(statusMessage);
									notification.setLatestEventInfo(context, notification.tickerText, statusMessage,pendingIntent);
									notificationManger.notify(R.id.questions_dl_notification,notification);
									
								} else {
									log.debug("Questiona already exist for '"
											+ filmToken.getName() + "', so ignoring");
								}
							}

							// After more than five searches without reaching the target, the
							// exception ends the loop; ids stored so far stay in the database but
							// are not added to the intent.
							if (searchUrlsPerformed.size() > 5) {
								throw new FilmSearchException(
										"Unable to get enough questions after 5 attemps!");
							}
						} while (populatedQuestionIds.size() < TARGET_QUESTION_COUNT_PER_RUN);

						// store created question ids and search urls in intent
						intent.putExtra(
								"EXTRA_POPULATED_QUESTION_IDS",
								populatedQuestionIds
										.toArray(new Long[0]));

						intent.putExtra("EXTRA_SEARCH_URLS",
								searchUrlsPerformed.toArray(new String[0]));
						
					} catch (FilmSearchException e) {
						FlurryUtil.onError("FilmSearchException","Unable to populate question cache!"+e.getMessage(),getClass(),false);
						log.error("Unable to populate question cache!", e);
					} finally {
						// Cancels the progress notification whether the loop completes or throws.
						notificationManger.cancel(R.id.questions_dl_notification);
					}

				} else {
					log.error("no URL found in search result content!");
				}

				entity.consumeContent(); // to close stream
			} else {
				log.error("Unexpected stat for search result! "
						+ statusLine);
			}

		} catch (Exception e) {
			FlurryUtil.onError("FilmSearchException","Unable to get data conn!"+e.getMessage(),getClass(),false);
			log.error("Unable to get data conn!", e);
		}
	}

	/**
	 * Checks every image location stored with questions against the app's private files and
	 * downloads the missing ones, stopping early if cancel was called. A failed download is logged
	 * and the next one is tried.
	 */
	private void downloadAnyMissingImages(Context context,Intent intent) {
		// set up progress notification
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_main;
		notification.tickerText = getString(R.string.qdl_media);
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		List<String> dlImageLocations = new ArrayList<String>();

		log.debug("downloadAnyMissingImages");

		List<String> imgLocations = questionDao.getImageLocations();

		for (String imageLocation : imgLocations) {

			String localFileName = Question.getLocalFileName(imageLocation);

			boolean localFileExists = fileExists(localFileName, context);

			if (!localFileExists) {
				log.debug("imageLocation: " + imageLocation + " ("
						+ localFileName + ") " + "not found");
				dlImageLocations.add(imageLocation);
			}
		}

		// No notification is shown when nothing is missing.
		if (dlImageLocations.size() > 0) {
			try {

				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, 0);
				
				notification.setLatestEventInfo(context,
						notification.tickerText,
						getString(R.string.qdl_media_dl_update,
								0,dlImageLocations.size()),
						pendingIntent);
				notificationManger.notify(R.id.questions_dl_notification,notification);
				
				// checkCancelled clears the flag when it reports true, so one cancel stops only
				// the current pass.
				for (int i = 0; i < dlImageLocations.size()
						&& !checkCancelled(); i++) {
					String imageLocation = dlImageLocations.get(i);
					String localFileName = Question
							.getLocalFileName(imageLocation);
					try {
						// dl image
						downloadImage(context, imageLocation, localFileName);
						
						notification.setLatestEventInfo(context,
								notification.tickerText,
								getString(R.string.qdl_media_dl_update,
										i,dlImageLocations.size()),
								pendingIntent);
						notificationManger.notify(R.id.questions_dl_notification,notification);
						
					} catch (Exception e) {
						log.error("Unable to dl image file " + e.getMessage(),
								e);
					}
				}
			} finally {
				notificationManger.cancel(R.id.questions_dl_notification);
			}
		}
	}

	public static boolean fileExists(String fileName, Context context) {
		// getFileStreamPath resolves the name inside the app's private files directory, the same
		// place openFileOutput writes to.
		File file = context.getFileStreamPath(fileName);
		return file.exists();
	}

	private void downloadQuestionImage(Question question,
			Context context) throws IOException {
		String imageLocation = question.getImageLocation();
		String localFileName = question.getLocalFileName();

		downloadImage(context, imageLocation, localFileName);
	}

	private void downloadImage(Context context, String imageLocation,
			String localFileName) throws MalformedURLException, IOException,
			ProtocolException, FileNotFoundException {
		log.debug("downloading image: " + imageLocation);

		URL url = new URL(imageLocation);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		// Connecting and reading each wait up to 10 seconds before throwing.
		urlConnection.setConnectTimeout(10000);
		urlConnection.setReadTimeout(10000);
		urlConnection.setRequestMethod("GET");
		urlConnection.setDoOutput(false);
		urlConnection.connect();

		// The file is opened, and truncated by MODE_PRIVATE, before the input stream is requested,
		// so an error from getInputStream still leaves a file for the finally block to delete.
		FileOutputStream fos = context.openFileOutput(localFileName,
				Context.MODE_PRIVATE);
		InputStream inputStream = null;
		boolean complete = false;
		try {
			inputStream = urlConnection.getInputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			// read returns -1 at end of stream, which ends the copy.
			while ((len = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			complete = true;
		} finally {
			fos.close();
			if (inputStream != null) {
				inputStream.close();
			}
			urlConnection.disconnect();
			// A partial file would count as a downloaded image.
			if (!complete) {
				context.deleteFile(localFileName);
			}
		}
	}

	/**
	 * Only the image download pass reads this flag.
	 */
	public synchronized static void cancel() {
		QuestionCacheService.isCancelled = true;
	}
	
	/**
	 * Test-and-clear: several cancel calls made before a check count as one, and the check reports
	 * true once.
	 */
	public synchronized static boolean checkCancelled() {
		boolean cancelled = false;
		if (QuestionCacheService.isCancelled) {
			QuestionCacheService.isCancelled = false;
			cancelled = true;
		}
		
		return cancelled;
	}

	public synchronized static void makeManual() {
		QuestionCacheService.isManual = true;
	}

	/**
	 * Read once, like the cancel flag: onStart's check clears it, so one makeManual call affects
	 * one run.
	 */
	public synchronized static boolean checkIsManual() {
		boolean isManual = false;
		if (QuestionCacheService.isManual) {
			QuestionCacheService.isManual = false;
			isManual = true;
		}
		
		return isManual;
	}
}
