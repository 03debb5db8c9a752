/*
 * Runs the landing screen of the quiz, from which the player resumes a stored game, starts a new
 * one at a chosen difficulty, or opens the menu actions. onCreate wires the two buttons, asks the
 * platform to check text-to-speech data under request code 1002 (answered in onActivityResult),
 * and starts the question caching service. Dialogs are built lazily in onCreateDialog by numeric
 * id, and onStop discards two of them so they are rebuilt later. Starting a game writes
 * preferences and a new Game before MazeActivity is launched, and the resume button is enabled in
 * onResume only when getGame returns a game.
 */
package co.uk.gallevan.moviequiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import co.uk.gallevan.andcomutils.FlurryUtil;
import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.andcomutils.TransientDialogUtil;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.questions.MultipleGuessImageQuestion;
import co.uk.gallevan.moviequiz.questions.MultipleGuessQuestion;
import co.uk.gallevan.moviequiz.questions.QuestionActivity;
import co.uk.gallevan.moviequiz.service.QuestionCacheService;
import co.uk.gallevan.moviequiz.util.EulaAgent;
import co.uk.gallevan.moviequiz.util.MemoryLeakFinder;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.RawMediaController;
import co.uk.gallevan.moviequizdemo.R;

import com.openfeint.api.ui.Dashboard;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The main landing activity.
 */
@SuppressWarnings("InstantiatingObjectToGetClassObject")
public class Main extends GameActivity implements Constants {

    /**
     * Static, so one logger is shared by every instance of this activity.
     */
    private static Logger log = new NoUrlLogger(Main.class);

    /**
     * Created in onCreate with the application context and used only by onPurgeAction; it is
     * cleared in onDestroy, so a purge is only possible between those two callbacks.
     */
    private QuestionDao questionDao;

    /**
     * Enabled or disabled on every onResume depending on whether a stored game exists.
     */
    private ImageButton resumeButton;
    private ImageButton startNewButton;

    /**
     * {@inheritDoc} Sets up ads and menus for the demo and full versions, wires the main buttons,
     * checks for text to speech data and starts the question caching service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.debug("ON_CREATE START");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Ads, the download menu entry and dialog ads are set up only when the running package
        // name differs from the one compared here; the support, other apps and status entries
        // below are added in every case.
        if (!this.getPackageName().equals("co.uk.gallevan.moviequiz")) {
            log.debug("DEMO");
            activityHelper.insertAdView(R.id.LinearLayout01, this);
            activityHelper.addMenuId(MENU_DOWNLOAD_FULL);
            activityHelper.setDialogAdsActive(true);
        }
        activityHelper.addMenuId(MENU_SUPPORT_EMAIL);
        activityHelper.addMenuId(MENU_OTHER_APPS);
        activityHelper.setAdMobTestDevices("TEST_DEVICE_ID");
        activityHelper.addMenuId(MENU_APP_STATUS);

        // The casts assume both ids are ImageButtons in the main layout; the listeners forward to
        // protected methods so subclasses can change the behaviour.
        resumeButton = (ImageButton) findViewById(R.id.ImageButton01);
        startNewButton = (ImageButton) findViewById(R.id.ImageButton02);
        resumeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Main.this.onResumeGameClicked();
            }
        });
        startNewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Main.this.startNewGameClicked();
            }
        });

        questionDao = new QuestionDao(this.getApplicationContext(), "moviequiz"); // NOSONAR
        log.debug("Started check");
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The request code 1002 must match the case in onActivityResult, which reads the check's
        // result code.
        startActivityForResult(checkIntent, 1002);

        // Started on every onCreate; onOptionsItemSelected can start it again after makeManual.
        startService(new Intent(this.getApplicationContext(), QuestionCacheService.class));
        log.debug("ON_CREATE START");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc} Checks for EULA agreement. Loads preferences, specifically, whether a previous
     * game was in progress. Updates the Main View buttons accordingly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not just at creation, so a player who leaves without agreeing
        // sees the EULA dialog (5011) again next time.
        if (!EulaAgent.isAgreed(this.getApplicationContext())) { // NOSONAR
            showDialog(5011);
        }
        // Plays on every resume with no listener.
        RawMediaController.getInstance().play(R.raw.button27, false, null, this);
        // The resume button is enabled only when getGame returns a game, so after onLevelSelected
        // has persisted one the button is enabled on return.
        Game game = getGame(true);
        resumeButton.setEnabled(game != null);
        activityHelper.requestFreshAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Removing dialogs 5011 and 5003 drops their cached instances, so the next showDialog
        // calls onCreateDialog again; for 5003 this also makes the buzzer play again, and for 5011
        // the EULA text is read again.
        super.onStop();
        // EULA and purge dialogs
        removeDialog(5011);
        removeDialog(5003);
    }

    @Override
    protected void onDestroy() {
        // The fields are cleared before super.onDestroy.
        questionDao = null; // NOSONAR
        startNewButton = null;
        resumeButton = null;
        super.onDestroy();
    }

    /**
     * Starts the maze activity loading the game stored in preferences
     */
    protected void onResumeGameClicked() {
        // The intent carries no extras; it is the same launch that onLevelSelected uses after
        // saving a new game.
        Intent mazeIntent = new Intent(this.getApplicationContext(), MazeActivity.class);
        startActivity(mazeIntent);
    }

    /**
     * Acts on the new button click by asking the user for a difficulty level.
     */
    protected void startNewGameClicked() {
        showDialog(5017);
    }

    /**
     * {@inheritDoc} Manages feedback from text to speech detection and installation of engine where
     * necessary.
     */
    synchronized @Override
    @SuppressWarnings("ConstantConditions")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than 1002 is passed to the superclass and otherwise ignored by
        // the switch.
        super.onActivityResult(requestCode, resultCode, data);
        log.debug("requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
        case 1002:
            // Only the pass code counts as success; any other result code, including a cancelled
            // check, takes the install path below.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // Device brand, device, model and SDK are sent as key and value pairs with the
                // event.
                FlurryUtil.onEvent("TTS_DATA_CHECK_PASS", false, "BRAND", Build.BRAND, "DEVICE", Build.DEVICE, "MODEL",
                        Build.MODEL, "SDK", Build.VERSION.SDK);

                log.debug("Check passed, init tts");
            } else {
                FlurryUtil.onEvent("TTS_DATA_CHECK_FAIL", false, "BRAND", Build.BRAND, "DEVICE", Build.DEVICE, "MODEL",
                        Build.MODEL, "SDK", Build.VERSION.SDK);
                log.debug("Check failed, attempting to install tts");
                Toast.makeText(this, R.string.text_to_speech_files_not_found, Toast.LENGTH_LONG).show();
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                // Launches the platform's install activity for speech data after the toast tells
                // the player the files are missing.
                startActivity(installIntent);
            }
            break;
        }

    }

    /**
     * {@inheritDoc} Creates the menu options.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The ids chosen here must match the cases in onOptionsItemSelected; items added by the
        // superclass come first.
        menu.add(0, 6004, 0, "Preferences").setIcon(android.R.drawable.ic_menu_preferences)
                .setAlphabeticShortcut('p');
        menu.add(0, 6005, 0, "Start Tutorial").setIcon(android.R.drawable.ic_menu_help)
                .setAlphabeticShortcut('t');
        // Purge and question search are offered only when the package name matches; their handlers
        // are 6001 and 6008.
        if (this.getPackageName().equals("co.uk.gallevan.moviequiz")) {
            menu.add(0, 6001, 0, "Purge Questions").setIcon(android.R.drawable.ic_menu_delete) // NOSONAR
                    .setAlphabeticShortcut('q');
            menu.add(0, 6008, 0, "Start Question Search").setIcon(android.R.drawable.ic_menu_search)
                    .setAlphabeticShortcut('s');
        }
        // The install entry appears only when no activity can handle speech recognition, so after
        // installing it disappears the next time the menu is built.
        if (!isIntentAvailable(this, RecognizerIntent.ACTION_RECOGNIZE_SPEECH)) {
            menu.add(0, 6007, 0, "Install Voice Recog.") // NOSONAR
                    .setIcon(android.R.drawable.ic_menu_revert).setAlphabeticShortcut('i');
        }
        menu.add(0, 60011, 0, "Achievements").setIcon(android.R.drawable.ic_menu_info_details) // NOSONAR
                .setAlphabeticShortcut('a');
        menu.add(0, 60010, 0, "High Scores").setIcon(android.R.drawable.ic_menu_gallery) // NOSONAR
                .setAlphabeticShortcut('h');
        return true;
    }

    /**
     * {@inheritDoc} Handles clicks on menu options.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for every id handled here; only ids passed to the superclass take its return
        // value.
        boolean rc = false;
        switch (item.getItemId()) {
        case 6004:
            startActivity(new Intent(this.getApplicationContext(), EditPreferences.class));
            break;
        case 6001:
            showDialog(5003);
            break;
        case 6008:
            // Called before startService, so whatever it changes is already in place when the
            // service is started.
            QuestionCacheService.makeManual();
            startService(new Intent(this.getApplicationContext(), QuestionCacheService.class));
            break;
        case 6007:
            showDialog(5012);
            break;
        case 6006:
            // Requests garbage collection before the dump, so the listing reflects objects still
            // reachable.
            System.gc();
            MemoryLeakFinder.dump();
            break;
        case 60011:
            Dashboard.openAchievements();
            break;
        case 60010:
            Dashboard.openLeaderboard("YOUR_LEADERBOARD_ID");
            break;
        case 6009:
            // Clears every default shared preference, including the PREF_MAZE_DATA and
            // PREF_PREV_GAME_LEVEL entries written by onLevelSelected, then closes this activity.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = prefs.edit();
            edit.clear();
            edit.commit();
            finish();
            break;
        case 6005:
            // Marks the explanation dialogs as unseen so the tutorial shows them again
            TransientDialogUtil.setDialogShown(DIALOG_HELP, false, this,
                    MultipleGuessImageQuestion.class.getName());
            // The same help id is reset for each activity class name, so each screen shows its
            // help again.
            TransientDialogUtil.setDialogShown(DIALOG_HELP, false, this,
                    MultipleGuessQuestion.class.getName());
            TransientDialogUtil.setDialogShown(DIALOG_HELP, false, this,
                    QuestionActivity.class.getName());
            TransientDialogUtil.setDialogShown(DIALOG_HELP, false, this,
                    MazeActivity.class.getName());
            TransientDialogUtil.setDialogShown(5007, false, this,
                    MazeActivity.class.getName());
            TransientDialogUtil.setDialogShown(5006, false, this,
                    MazeActivity.class.getName());
            // After the flags are reset the maze is opened as for resume, so the reset dialogs can
            // show during that run.
            onResumeGameClicked();
            break;
        default:
            rc = super.onOptionsItemSelected(item);
            break;
        }
        return rc;
    }

    /**
     * {@inheritDoc} Creates dialogs required for user interaction.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The superclass result is kept for any id not matched here, so the default case returns
        // whatever it built, possibly null.
        Dialog dialog = super.onCreateDialog(id);
        switch (id) {
        case 5003: {
            // Plays when the dialog is built, not every time it is shown; because onStop removes
            // 5003, it plays the first time the dialog is shown after each stop.
            RawMediaController.getInstance().play(R.raw.buzzer1, false, null, this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the player must choose Purge or Cancel; only Purge calls
            // onPurgeAction.
            builder.setMessage(R.string.purge_dialog_cofirm).setCancelable(false)
                    .setPositiveButton("Purge", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { // NOSONAR
                            Main.this.onPurgeAction();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { // NOSONAR
                            // do nothing
                        }
                    });
            dialog = builder.create();
            break;
        }
        case 5012: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Voice Recognition Installation Wizard");
            builder.setMessage(R.string.speech_recog_installation_wizard);
            builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) { // NOSONAR
                    goToInstallVoiceSearch();
                }

            });
            // Unlike the purge and EULA dialogs this one can be dismissed with back, which
            // installs nothing.
            builder.setCancelable(true);
            dialog = builder.create();
            break;
        }
        case 5017: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Difficulty Level");
            // The clicked position is mapped back through values(), so it relies on the list being
            // shown in enum order; position 0 selects the first constant.
            builder.setItems(GameDifficultyLevel.values(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) { // NOSONAR
                    Main.this.onLevelSelected(GameDifficultyLevel.values()[item]);
                }
            });
            dialog = builder.create();
            break;
        }
        case 5011:
            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(this);
            builder.setTitle("\"" + getString(R.string.app_name) + "\" EULA");
            // Not cancelable: the player must press Agree or Decline, and Decline finishes the
            // activity.
            builder.setCancelable(false);
            final Resources resources = getResources();
            // The raw EULA text is read in full while the dialog is built; a read failure is
            // rethrown unchecked, which ends onCreateDialog with an exception.
            final InputStream inStream = resources.openRawResource(R.raw.eula);
            try {
                builder.setMessage(EulaAgent.convertStreamToString(inStream));
            } catch (IOException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {// NOSONAR
                    // Agreement is stored before anything else, so onResume stops showing this
                    // dialog even if the voice check below shows the install dialog.
                    EulaAgent.setAgreed(Main.this.getApplicationContext());
                    FlurryUtil.onEvent("EULA_AGREED", false, "BRAND", Build.BRAND, "DEVICE", Build.DEVICE, "MODEL",
                            Build.MODEL, "SDK", Build.VERSION.SDK);
                    // Checked after agreement: when no recognizer is present, the voice
                    // installation dialog (5012) is shown and the missing case is reported as an
                    // event; otherwise the installed case is reported.
                    boolean speechRecogAvaliable = Main.isIntentAvailable(Main.this,
                            RecognizerIntent.ACTION_RECOGNIZE_SPEECH); // NOSONAR
                    log.debug("VOICE SEARCH INSTALLED " + speechRecogAvaliable);
                    if (!speechRecogAvaliable) {
                        Main.this.showDialog(5012);
                        FlurryUtil.onEvent("VOICE_SEARCH_NOT_INSTALLED", false, "BRAND", Build.BRAND, "DEVICE",
                                Build.DEVICE, "MODEL", Build.MODEL, "SDK", Build.VERSION.SDK);
                    } else {
                        FlurryUtil.onEvent("VOICE_SEARCH_INSTALLED", false, "BRAND", Build.BRAND, "DEVICE",
                                Build.DEVICE, "MODEL", Build.MODEL, "SDK", Build.VERSION.SDK);

                    }
                }
            });
            builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { // NOSONAR
                    Main.this.finish();
                }
            });
            dialog = builder.create();
            break;
        default:
            break;
        }
        return dialog;
    }

    /**
     * Starts a game at the specified level.
     *
     * @param level
     *            the selected difficulty level
     */
    protected void onLevelSelected(GameDifficultyLevel level) {
        log.debug("START_NEW_GAME_CLICKED START: " + level);
        // An unlocked level starts a new game; a locked level only plays a buzzer and names the
        // level that must be completed first.
        if (GameDifficultyLevel.isLevelUnlocked(level, this)) { // NOSONAR
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            SharedPreferences.Editor edit = prefs.edit();
            // Blanks any stored maze data and records the chosen level by enum name, so readers of
            // PREF_PREV_GAME_LEVEL get a value that valueOf can parse.
            edit.putString("PREF_MAZE_DATA", "");
            edit.putString("PREF_PREV_GAME_LEVEL", level.name());
            // commit writes synchronously, so both values are stored before the new game is
            // persisted and the maze is started.
            edit.commit();

            Game game = new Game();
            game.setLevel(level);
            // Lifeline counts come from the level, so each new game starts with that level's
            // allowance of make easy and unblock lifelines.
            game.setLifelineEasyCount(level.getStartMakeEasys());
            game.setLifelineUnblockCount(level.getStartUnblocks());
            // Persisted before the activity starts, so the maze can load this game rather than a
            // previous one.
            persistGame(game);

            Intent mazeIntent = new Intent(this.getApplicationContext(), MazeActivity.class);
            log.debug("START_ACTIVITY BEFORE");
            startActivity(mazeIntent);
            log.debug("START_ACTIVITY AFTER");
        } else {
            RawMediaController.getInstance().play(R.raw.buzzer4, false, null, this);
            GameDifficultyLevel levelBelow = level.getBelow();
            // The message takes two values: the display name of the level below, then that of the
            // chosen level, for example the first and second levels when the second is locked.
            String message = getString(R.string.must_complete_level_message, levelBelow.getDisplay(), level.getDisplay()); // NOSONAR
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        log.debug("START_NEW_GAME_CLICKED END");
    }

    /**
     * Loads the market to find and install the voice search app.
     */
    @SuppressWarnings("Convert2Diamond")
    protected void goToInstallVoiceSearch() {
        // Opens a market search for the voice search app with an action view intent.
        Intent toLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=\"Voice Search\" pub:\"Google Inc.\""));
        startActivity(toLaunch);
    }

    /**
     * Purges the local question database and cancels any current question caching service.
     */
    protected void onPurgeAction() {
        // The local questions are purged first and then the caching service is cancelled.
        questionDao.purge();
        QuestionCacheService.cancel();
    }

    /**
     * Indicates whether the specified action can be used as an intent. This method queries the
     * package manager for installed packages that can respond to an intent with the specified
     * action. If no suitable package is found, this method returns false.
     * 
     * @param context The application's environment.
     * @param action The Intent action to check for availability.
     * 
     * @return True if an Intent with the specified action can be sent and responded to, false
     *         otherwise.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which is what startActivity needs to resolve a plain intent with this action.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches; an empty list gives false, which both the menu
        // and the EULA Agree handler treat as meaning speech recognition is not installed.
        return list.size() > 0;
    }

}
