/*
 * Runs a Twenty-eight card game from one activity that stacks several views in a single
 * RelativeLayout container: a game board, a start page, a help page, a settings page built on
 * first use, and a bottom banner ad. Moving between screens only changes which views are visible,
 * and _currentScreen records which page is showing. Settings start from a bundled config.xml
 * asset, and a private file of user choices is laid over them; start() reloads both each time it
 * builds a board, and onClickPlay pushes the merged values into the board. A radio group picks a
 * four- or six-player board, which is rebuilt only when that choice changes. Menus offer rating,
 * feedback and error mail built from the board's recorded trace, and interstitial ads pause the
 * board while they show and resume it afterwards.
 */
package com.symenia.game28;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symenia.game28.sixplayer.GameBoard6P;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends Activity {

    /**
     * Board now in the container, replaced whenever start() runs; the navigation and ad code drive
     * it through pause, unpause, startGame and the delay setters.
     */
    private GameBoard _gBoard = null;
    /**
     * Start, help and settings pages sit beside the board in the container and are never removed;
     * only their visibility changes.
     */
    private View _startScreen = null;
    private View _helpScreen = null;
    /**
     * Stays null until the first Settings click inflates the page, so code that touches it runs
     * only after that click.
     */
    private View _settingScreen = null;
    private final String GAME_BOARD = "gameboard";
    private final String START_SCREEN = "startscreen";
    private final String HELP_SCREEN = "helpscreen";
    private final String SETTINGS_SCREEN = "settingscreen";
    private final String FILENAME = "Game28ByUser";
    /**
     * Holds one of the four screen keys above; onKeyDown reads it to decide what the Back key
     * does.
     */
    private String _currentScreen = START_SCREEN;
    /**
     * These keys index _configHash and the user file, so they must match the name attributes in
     * config.xml; readConfigSavedByUser drops saved keys that the asset did not define.
     */
    private final String SETTING_SCREEN_DISPOSE_JACK = "disposeJack";
    private final String SETTING_SCREEN_SOUND_ON = "soundon";
    private final String SETTING_SCREEN_BID_DELAY = "biddelay";
    private final String SETTING_SCREEN_CARD_PLAY_DELAY = "cardplaydelay";
    private final String SETTING_SCREEN_ROUND_END_DELAY = "roundenddelay";
    private final String testAddId = "ca-app-pub-3940256099942544/6300978111";
    private final String prodAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public enum GameType {
        FOURPLAYER,
        SIXPLAYER
    }

    /**
     * Choice from the radio group; it has no effect until Play is pressed.
     */
    private GameType _gameType = GameType.FOURPLAYER;
    /**
     * Type of the board built now; onClickPlay rebuilds when this differs from _gameType. Both
     * start as FOURPLAYER, which matches the board onCreate builds.
     */
    private GameType _currentGameType = GameType.FOURPLAYER;

    /**
     * Maps a setting name to its ConfigItem, built from the asset value, with the user's override
     * added later; a name read twice replaces the earlier item.
     */
    private final Hashtable<String, ConfigItem> _configHash = new Hashtable<>();
    /**
     * Read by playSound; set from the saved sound setting on Play, and at once when settings are
     * saved.
     */
    private boolean _canPlaySound = true;
    private static final String APP_PNAME = "com.example.game28";                     //Package Name
    private static final String APP_TITLE = "Twenty Eight Trial";
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so at most one loaded ad is held at a time.
     */
    private InterstitialAd mInterstitialAd;

    public MainActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Builds the first board, paused and before any page exists; it is inserted at index 0 so
        // every page added later draws above it.
        start();
        // Nothing waits for the empty completion listener, so the banner request in add_Adv goes
        // out straight after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        add_Adv();
        _startScreen = LayoutInflater.from(this).inflate(R.layout.game_start_page, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        _startScreen.setLayoutParams(lp);
        getContainer().addView(_startScreen);
        // Must follow the addView above, because it finds the play button by id inside the start
        // page.
        alignStartPageButtons();

        _helpScreen = LayoutInflater.from(this).inflate(R.layout.game_help, null);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        _helpScreen.setLayoutParams(lp2);
        getContainer().addView(_helpScreen);
        _helpScreen.setVisibility(View.INVISIBLE);
        // Comes last because findViewById only finds buttons on pages already added to the
        // hierarchy.
        registerEvents();
    }

    /**
     * Only when the real width is 320 px or less, this gives the play button a 10 px top margin;
     * the cast requires the button's parent to be a LinearLayout.
     */
    private void alignStartPageButtons() {
        Point realSize = getDeviceSize();
        if (realSize.x <= 320) {
            Button b = findViewById(R.id.playbutton);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();
            lp.setMargins(0, 10, 0, 0);
            b.setLayoutParams(lp);
        }
    }

    /**
     * getRealMetrics counts the system bars, so a 720 by 1280 pixel panel in portrait gives
     * Point(720, 1280), whatever the window's usable area.
     */
    public Point getDeviceSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Point realSize = new Point();
        realSize.x = metrics.widthPixels;
        realSize.y = metrics.heightPixels;
        return realSize;
    }

    public void registerEvents() {
        Button playButton = findViewById(R.id.playbutton);
        playButton.setOnClickListener(this::onClickPlay);
        Button helpButton = findViewById(R.id.helpbutton);
        helpButton.setOnClickListener(this::onClickHelp);
        Button backButtonFromHelp = findViewById(R.id.backButtonFromHelp);
        backButtonFromHelp.setOnClickListener(this::onClickBack);
        // The More button has no click listener; a long press opens the menu that
        // onCreateContextMenu builds.
        registerForContextMenu(findViewById(R.id.morebutton));

        Button continueButton = findViewById(R.id.continuebutton);
        continueButton.setOnClickListener(this::onClickContinue);
        Button settingsButton = findViewById(R.id.settingsbutton);
        settingsButton.setOnClickListener(this::onClickSettings);
        TextView tv = findViewById(R.id.textViewHelp);
        // Text in the help view that matches this pattern becomes a tappable link; the scheme
        // below is put in front of the matched text to form the target.
        Pattern pattern = Pattern.compile("http://en.wikipedia.org/wiki/Twenty-eight_\\(card_game\\)");

        // Specify the scheme.
        String scheme = "http://";
        Linkify.addLinks(tv, pattern, scheme);
        RadioGroup rg = findViewById(R.id.radioGroup);
        // Any checked id other than the four-player button selects six players; this includes -1,
        // which the group reports when it is cleared.
        rg.setOnCheckedChangeListener((RadioGroup radioGroup, int i) -> {
            if(R.id.radioButton4p == i) {
                _gameType = GameType.FOURPLAYER;
            } else {
                _gameType = GameType.SIXPLAYER;
            }
        });
    }

    /**
     * Fills the settings page from overrides only. A checkbox is ticked when its value is "true"
     * in any case. Delays pass through "##.#", so "2.0" shows as "2" and "0.5" shows as ".5".
     */
    public void setSettingsScreenValue() {
        CheckBox c1 = findViewById(R.id.checkBoxDisposeJack);
        String val1 = _configHash.get(SETTING_SCREEN_DISPOSE_JACK).getOverrideVal();
        c1.setChecked(val1.equalsIgnoreCase("true"));

        CheckBox c2 = findViewById(R.id.checkBoxSoundOn);
        String val2 = _configHash.get(SETTING_SCREEN_SOUND_ON).getOverrideVal();
        c2.setChecked(val2.equalsIgnoreCase("true"));

        DecimalFormat df = new DecimalFormat("##.#");
        String val3 = _configHash.get(SETTING_SCREEN_BID_DELAY).getOverrideVal();
        EditText e = findViewById(R.id.editTextBidDelay);
        e.setText(df.format(Float.parseFloat(val3)));
        // Sends the done editor action to the field after filling it, just as if the user had
        // pressed Done there.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);

        String val4 = _configHash.get(SETTING_SCREEN_CARD_PLAY_DELAY).getOverrideVal();
        e = findViewById(R.id.editTextPlayingDelay);
        e.setText(df.format(Float.parseFloat(val4)));
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);

        String val5 = _configHash.get(SETTING_SCREEN_ROUND_END_DELAY).getOverrideVal();
        e = findViewById(R.id.editTextRoundEndDelay);
        e.setText(df.format(Float.parseFloat(val5)));
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Hides the soft keyboard through each delay field's window token, so a keyboard opened on the
     * settings page does not stay over the start page.
     */
    private void dismissKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        EditText e = findViewById(R.id.editTextBidDelay);
        imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
        e = findViewById(R.id.editTextPlayingDelay);
        imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
        e = findViewById(R.id.editTextRoundEndDelay);
        imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
    }

    /**
     * Runs once, right after the settings page is inflated, because its buttons exist only from
     * then on.
     */
    public void registerSettingsEvents() {
        Button saveBtn = findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this::onClickSettingsSave);
        Button cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this::onClickCancelSave);
    }

    /**
     * The override wins; a null override falls back to the value from config.xml.
     */
    private String getUserSavedValues(String name) {
        ConfigItem ci = _configHash.get(name);
        String s = ci.getOverrideVal();
        return s == null ? ci.getDefaultVal() : s;
    }

    /**
     * Runs only from onClickPlay, after a board exists. Flags count as on only for the exact
     * lowercase "true", and an empty delay leaves the board's current delay as it is.
     */
    private void setUserSavedValuesToGame() {
        String val1 = getUserSavedValues(SETTING_SCREEN_DISPOSE_JACK);
        _gBoard.setDiscardJack(Objects.equals(val1, "true"));
        _canPlaySound = Objects.equals(getUserSavedValues(SETTING_SCREEN_SOUND_ON), "true");

        String val2 = getUserSavedValues(SETTING_SCREEN_BID_DELAY);
        if (val2 != null && !val2.equals("")) {
            float f = Float.parseFloat(val2);
            _gBoard.setBidDelay(f);
        }

        String val3 = getUserSavedValues(SETTING_SCREEN_CARD_PLAY_DELAY);
        if (val3 != null && !val3.equals("")) {
            float f = Float.parseFloat(val3);
            _gBoard.setCardPlayDelay(f);
        }

        String val4 = getUserSavedValues(SETTING_SCREEN_ROUND_END_DELAY);
        if (val4 != null && !val4.equals("")) {
            float f = Float.parseFloat(val4);
            _gBoard.setRoundEndDelay(f);
        }
    }

    /**
     * Checkboxes become "true" or "false", and the sound flag takes effect at once. The jack and
     * delay values reach the board only at the next Play, through setUserSavedValuesToGame.
     */
    public void onClickSettingsSave(View view) {
        CheckBox c1 = findViewById(R.id.checkBoxDisposeJack);
        ConfigItem ci = _configHash.get(SETTING_SCREEN_DISPOSE_JACK);
        if (ci != null) {
            if (c1.isChecked()) {
                ci.setOverrideVal("true");
            } else {
                ci.setOverrideVal("false");
            }
        }
        CheckBox soundCheck = findViewById(R.id.checkBoxSoundOn);
        ci = _configHash.get(SETTING_SCREEN_SOUND_ON);
        if (ci != null) {
            if (soundCheck.isChecked()) {
                ci.setOverrideVal("true");
                _canPlaySound = true;
            } else {
                ci.setOverrideVal("false");
                _canPlaySound = false;
            }
        }
        // A delay field left empty, or holding only a dot, keeps its saved value.
        float f;
        ci = _configHash.get(SETTING_SCREEN_BID_DELAY);
        try {
            // The value is stored through String.valueOf, so typing "2" saves "2.0".
            f = Float.parseFloat(((EditText) findViewById(R.id.editTextBidDelay)).getText().toString());
            if (ci != null) {
                ci.setOverrideVal(String.valueOf(f));
            }
        } catch (NumberFormatException e) {
        }
        ci = _configHash.get(SETTING_SCREEN_CARD_PLAY_DELAY);
        try {
            f = Float.parseFloat(((EditText) findViewById(R.id.editTextPlayingDelay)).getText().toString());
            if (ci != null) {
                ci.setOverrideVal(String.valueOf(f));
            }
        } catch (NumberFormatException e) {
        }
        ci = _configHash.get(SETTING_SCREEN_ROUND_END_DELAY);
        try {
            f = Float.parseFloat(((EditText) findViewById(R.id.editTextRoundEndDelay)).getText().toString());
            if (ci != null) {
                ci.setOverrideVal(String.valueOf(f));
            }
        } catch (NumberFormatException e) {
        }
        // Writes every entry to the file, then reuses the cancel path to show the start page and
        // hide the keyboard.
        writeConfig();
        onClickCancelSave(view);
    }

    /**
     * The Back key also leaves the settings page this way, passing null; the view argument is not
     * read.
     */
    public void onClickCancelSave(View view) {
        _currentScreen = START_SCREEN;
        _startScreen.setVisibility(View.VISIBLE);
        _settingScreen.setVisibility(View.INVISIBLE);
        dismissKeyBoard();
    }

    /**
     * A changed player count throws away the board and builds a new one; otherwise the same board
     * is reused. Either way startGame runs, so Play begins a new game, while Continue resumes the
     * current one.
     */
    public void onClickPlay(View view) {
        if(_currentGameType != _gameType) {
            start();
            _currentGameType = _gameType;
        }

        _gBoard.unpause();
        _startScreen.setVisibility(View.INVISIBLE);
        _helpScreen.setVisibility(View.INVISIBLE);
        _currentScreen = GAME_BOARD;
        // Runs before startGame so the new game starts with the current jack rule and delays.
        setUserSavedValuesToGame();
        _gBoard.setVisibility(View.VISIBLE);
        _gBoard.startGame();
    }

    public void onClickHelp(View view) {
        _currentScreen = HELP_SCREEN;
        _startScreen.setVisibility(View.INVISIBLE);
        _helpScreen.setVisibility(View.VISIBLE);
    }

    /**
     * The page is inflated and added only on the first visit. Each visit reloads the fields from
     * the stored overrides, so edits that were never saved are lost.
     */
    public void onClickSettings(View view) {
        _currentScreen = SETTINGS_SCREEN;
        _startScreen.setVisibility(View.INVISIBLE);
        if (_settingScreen == null) {
            _settingScreen = LayoutInflater.from(this).inflate(R.layout.game_settings, null);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            _settingScreen.setLayoutParams(lp3);
            getContainer().addView(_settingScreen);
            registerSettingsEvents();
        }
        _settingScreen.setVisibility(View.VISIBLE);
        setSettingsScreenValue();
    }

    /**
     * Unpauses the existing board without restarting it, and hides Continue until showStartScreen
     * shows it again.
     */
    public void onClickContinue(View view) {
        _currentScreen = GAME_BOARD;
        _startScreen.setVisibility(View.INVISIBLE);
        _helpScreen.setVisibility(View.INVISIBLE);
        findViewById(R.id.continuebutton).setVisibility(View.INVISIBLE);
        _gBoard.setVisibility(View.VISIBLE);
        _gBoard.unpause();
    }

    /**
     * Hides the board but keeps it in the container, and shows Continue so the same game can be
     * resumed.
     */
    public void showStartScreen() {
        Button continueBtn = findViewById(R.id.continuebutton);
        continueBtn.setVisibility(View.VISIBLE);
        _currentScreen = START_SCREEN;
        _startScreen.setVisibility(View.VISIBLE);
        _helpScreen.setVisibility(View.INVISIBLE);
        _gBoard.setVisibility(View.INVISIBLE);
    }

    /**
     * The help page's back button uses this; it also hides the board, which is already hidden at
     * that point.
     */
    public void onClickBack(View view) {
        _currentScreen = START_SCREEN;
        _startScreen.setVisibility(View.VISIBLE);
        _helpScreen.setVisibility(View.INVISIBLE);
        _gBoard.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds one ConfigItem for each Item tag that has both a name and a value attribute, matching
     * tag and attribute names in any case. For example, an Item with name biddelay and value 1
     * maps "biddelay" to an item built from "1". Because start() calls this on every rebuild, the
     * old overrides are dropped until readConfigSavedByUser applies them again.
     */
    private void readConfig() {
        AssetManager assetManager = getAssets();
        // A parse or read error is logged and stops reading; items read before it stay in the
        // table.
        // Load the XML resource using an InputStream, closed when reading ends.
        try (InputStream is = assetManager.open("config.xml")) {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setValidating(false);
            XmlPullParser xmlPullParser = xmlFactoryObject.newPullParser();
            xmlPullParser.setInput(is, null);
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagname = xmlPullParser.getName();
                    if (tagname.equalsIgnoreCase("Item")) {
                        String name = null;
                        String val = null;
                        int attrCount = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < attrCount; i++) {
                            String aName = xmlPullParser.getAttributeName(i);
                            if (aName.equalsIgnoreCase("name")) {
                                name = xmlPullParser.getAttributeValue(i);
                            } else if (aName.equalsIgnoreCase("value")) {
                                val = xmlPullParser.getAttributeValue(i);
                            }
                        }
                        // An Item that lacks either attribute is skipped silently.
                        if (name != null && val != null) {
                            ConfigItem ci = new ConfigItem(val);
                            _configHash.put(name, ci);
                        }
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Log exceptions
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Reads the file that writeConfig wrote, one byte per character, as key:value pairs each
     * ending in '|'. For example, "soundon:true|biddelay:2.0|" sets two overrides. Keys not
     * already in the table are ignored, and any text after the last '|' is dropped.
     */
    private void readConfigSavedByUser() {
        FileInputStream inputStream = null;
        try {
            StringBuilder fileContent = new StringBuilder();
            File f = getFileStreamPath(FILENAME);
            // No file exists before the first Save, so the asset values stand unchanged.
            if (!f.exists()) {
                return;
            }
            inputStream = openFileInput(FILENAME);
            int data;
            while ((data = inputStream.read()) != -1) {
                char currentChar = (char) data;
                if (currentChar == '|') {
                    String pair = fileContent.toString();
                    String[] strArray = pair.split(":");
                    String key = strArray[0];
                    String val = strArray[1];
                    ConfigItem ci = _configHash.get(key);
                    if (ci != null) {
                        ci.setOverrideVal(val);
                    }
                    // Starts a fresh buffer for the next pair.
                    fileContent = new StringBuilder();
                } else {
                    fileContent.append(currentChar);
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewrites the whole file from the table in Hashtable enumeration order, in the pair format
     * that readConfigSavedByUser reads. Each char is cast to a byte, which keeps its low 8 bits,
     * so only single-byte characters read back unchanged.
     */
    public void writeConfig() {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any earlier contents of the file rather than appending to
            // them.
            outputStream = openFileOutput(FILENAME, Context.MODE_PRIVATE);
            Enumeration<String> keys = _configHash.keys();
            String key;
            StringBuilder strBldr = new StringBuilder();
            while (keys.hasMoreElements()) {
                key = keys.nextElement();
                ConfigItem ci = _configHash.get(key);
                Objects.requireNonNull(ci);
                String configVal = ci.getOverrideVal();
                strBldr.append(key);
                strBldr.append(":");
                strBldr.append(configVal);
                strBldr.append("|");
            }
            for(int i = 0; i < strBldr.length(); i++) {
                outputStream.write((byte)strBldr.charAt(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the board with a new one of the selected type, with the settings reloaded first.
     */
    private void start() {
        RelativeLayout container = getContainer();
        // Removes the first board found; a GameBoard6P matches as well, since it is assigned to a
        // GameBoard field. The break matters because removing a child shifts the indices of those
        // after it.
        if(container != null && container.getChildCount() > 0) {
            int cnt = container.getChildCount();
            for (int i = 0; i < cnt; i++) {
                if (container.getChildAt(i) instanceof GameBoard) {
                    container.removeViewAt(i);
                    break;
                }
            }
        }
        int density = getResources().getDisplayMetrics().densityDpi;
        // The asset has to be read before the user file, because overrides only attach to items
        // already in the table.
        readConfig();
        readConfigSavedByUser();
        if(_gameType == GameType.FOURPLAYER) {
            _gBoard = new GameBoard(this);
        } else {
            _gBoard = new GameBoard6P(this);
        }
        Point realSize = getDeviceSize();
        // Density and real size are set before initializeGame so the game can lay itself out with
        // them.
        _gBoard.setDensity(density);
        _gBoard.setActualHeight(realSize.y);
        _gBoard.setActualWidth(realSize.x);
        _gBoard.initializeGame();
        // The board stays paused until Play or Continue unpauses it.
        _gBoard.pause();
        // Index 0 keeps the new board beneath every page, just as in onCreate.
        getContainer().addView(_gBoard, 0);
    }

    /**
     * Returns the window's visible frame, which leaves out areas such as the status bar, unlike
     * getDeviceSize.
     */
    private Rect getActualScreenSize() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Looks the container up by id on every call, so it returns null before setContentView.
     */
    public RelativeLayout getContainer() {
        return this.findViewById(R.id.container);
    }

    /**
     * All three items share the pressed view's id, so onContextItemSelected has to tell them apart
     * by title.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        int base = 0;
        menu.setHeaderTitle("Game 28");
        menu.add(base, view.getId(), base, "Send Error");
        menu.add(base, view.getId(), base, "Feedback");
        menu.add(base, view.getId(), base, "Rate");
    }

    /**
     * Titles that match none of the three return false so other handlers can deal with them.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getTitle() == "Send Error") {
            sendErrorUsingBuiltInMail();
        } else if (item.getTitle() == "Feedback") {
            sendEmail();
        } else if (item.getTitle() == "Rate") {
            app_launched(this);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The chosen action runs first, then the superclass result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_Rate) {
            app_launched(this);
        } else if (id == R.id.menu_Feedback) {
            sendEmail();
        } else if (id == R.id.menu_About) {
            showAbout();
        } else if (id == R.id.menu_Error) {
            sendErrorUsingBuiltInMail();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the rate dialog unless the user has chosen not to see it again.
     */
    public static void app_launched(Context mContext) {
        // The opt-out flag lives in the "apprater" preferences under "dontshowagain".
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The dialog does not block, so apply() below runs at once with nothing queued; the "No,
        // thanks" button commits its flag through this same editor.
        showRateDialog(mContext, editor);
        editor.apply();
    }

    /**
     * Builds the dialog in code: a fixed-width message and three stacked buttons.
     */
    public static void showRateDialog(Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + APP_TITLE);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
        Button b1 = new Button(context);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(v -> {
            // Opens the store listing for APP_PNAME through a market URI, then closes the dialog.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
            dialog.dismiss();
        });
        ll.addView(b1);
        Button b2 = new Button(context);
        b2.setText("Remind me later");
        // Only closes the dialog, so the next app_launched call shows it again.
        b2.setOnClickListener(v -> dialog.dismiss());
        ll.addView(b2);
        Button b3 = new Button(context);
        b3.setText("No, thanks");
        // Sets dontshowagain, so every later app_launched call returns early.
        b3.setOnClickListener(v -> {
            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }
            dialog.dismiss();
        });
        ll.addView(b3);
        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Plays resId on a new MediaPlayer, then blocks the calling thread for t ms whether or not the
     * sound played. With sound off it returns at once and skips the wait.
     */
    public void playSound(final int resId, long t) {
        if(!_canPlaySound) {
            return;
        }
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(this, resId);
            mp.setVolume(1, 1);
            // Each player releases itself when playback ends, so the caller keeps no reference to
            // it.
            mp.setOnCompletionListener(mediaPlayer -> mediaPlayer.release());
            mp.start();
        } catch (Exception e) {
            if (mp != null) {
                mp.release();
            }
        }
        try {
            // With t of 0 the method returns as soon as playback has been started.
            Thread.sleep(t, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mails the board's trace through a chooser: each round's lines one per line, then "Next
     * Round" after each round, then a prompt with blank lines for the user to type in.
     */
    public void sendErrorUsingBuiltInMail() {
        if(_gBoard == null) {
            return;
        }
        ArrayList<ArrayList<String>> stackInfo = _gBoard.getStackTrace();
        // With no board or an empty trace, no mail is composed.
        if(stackInfo.size() == 0) {
            return;
        }
        StringBuilder strBldr = new StringBuilder();
        ArrayList<String> list;
        for (Iterator<ArrayList<String>> j = stackInfo.iterator(); j.hasNext(); ) {
            list = j.next();
            for (String trace : list) {
                strBldr.append(trace);
                strBldr.append(System.getProperty("line.separator"));
            }
            strBldr.append("Next Round");
            strBldr.append(System.getProperty("line.separator"));
        }
        strBldr.append("Please don't delete above text.");
        strBldr.append(System.getProperty("line.separator"));
        strBldr.append("Please type problem below");
        strBldr.append(System.getProperty("line.separator"));
        strBldr.append(System.getProperty("line.separator"));
        strBldr.append(System.getProperty("line.separator"));
        strBldr.append(System.getProperty("line.separator"));
        strBldr.append(System.getProperty("line.separator"));
        // The message/rfc822 type limits the chooser to apps that handle mail; if none exists a
        // toast says so.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@game28.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Game 28 From Android");
        i.putExtra(Intent.EXTRA_TEXT, strBldr.toString());
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same body as the mail chooser, with err added at the top, but sent directly with the password
     * that the system property mail.smtp.password gives. Any failure is only logged.
     */
    public void sendError(String err) {
        if(_gBoard == null) {
            return;
        }
        ArrayList<ArrayList<String>> stackInfo = _gBoard.getStackTrace();
        if(stackInfo.size() == 0) {
            return;
        }
        StringBuilder messageBody = new StringBuilder();
        ArrayList<String> list;
        // err comes first, followed by a blank line, then the same per-round trace as the chooser
        // version, without the prompt lines.
        messageBody.append(err);
        messageBody.append(System.getProperty("line.separator"));
        messageBody.append(System.getProperty("line.separator"));
        for (Iterator<ArrayList<String>> j = stackInfo.iterator(); j.hasNext(); ) {
            list = j.next();
            for (String trace : list) {
                messageBody.append(trace);
                messageBody.append(System.getProperty("line.separator"));
            }
            messageBody.append("Next Round");
            messageBody.append(System.getProperty("line.separator"));
        }
        try {
            GMailSender sender = new GMailSender("errors@game28.example", System.getProperty("mail.smtp.password"));
            sender.sendMail("Error From " + APP_PNAME,
                    messageBody.toString(),
                    "errors@game28.example",
                    "feedback@game28.example");
        } catch (Exception e) {
            Log.e("SendMail", e.getMessage(), e);
        }
    }

    /**
     * A plain feedback mail with no trace, sent through the same chooser and toast fallback.
     */
    private void sendEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@game28.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Game 28 Trial From Android");
        i.putExtra(Intent.EXTRA_TEXT, "Please type here");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An untracked dialog titled APP_TITLE that shows the about_view layout.
     */
    public void showAbout() {
        Dialog d = new Dialog(this);
        d.setTitle(APP_TITLE);
        d.setContentView(R.layout.about_view);
        d.show();
    }

    /**
     * Adds at most one banner: if the container already has an AdView child, the method returns.
     */
    private void add_Adv() {
        RelativeLayout container = getContainer();
        for(int i = 0; i < container.getChildCount(); i++) {
            Object obj = container.getChildAt(i);
            if(obj instanceof AdView) {
                return;
            }
        }
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prodAdId);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is pinned to the bottom edge of the container at its own wrapped size.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adView.setLayoutParams(adParams);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        container.addView(adView);
    }

    /**
     * Does nothing while an ad is held. The load runs asynchronously, so the field is set later in
     * the callback, and a failed load leaves it null so a later call tries again.
     */
    public void loadInterstitialAd() {
        if(mInterstitialAd != null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,prodAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Does nothing when no ad is loaded. The board is paused before showing, and the callback
     * unpauses it on dismissal or show failure and clears the reference, so each loaded ad is
     * shown only once.
     */
    public void showInterstitalAd() {
        if(mInterstitialAd == null) {
            return;
        }

        // The board is paused here and again when the ad shows or is clicked; each pause is
        // answered by a single unpause when the ad closes or fails.
        _gBoard.pause();
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                _gBoard.pause();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                mInterstitialAd = null;
                _gBoard.unpause();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mInterstitialAd = null;
                _gBoard.unpause();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                _gBoard.pause();
            }
        });
        // show needs this activity on screen; the game resumes only through the callbacks above.
        mInterstitialAd.show(this);
    }

    /**
     * On the help page Back returns to the start page, and on the settings page it takes the
     * cancel path, so unsaved edits are lost. Both cases return false without calling super; every
     * other screen gets the default Back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Objects.equals(_currentScreen, HELP_SCREEN)) {
                _currentScreen = START_SCREEN;
                _startScreen.setVisibility(View.VISIBLE);
                _helpScreen.setVisibility(View.INVISIBLE);
                return false;
            } else if(Objects.equals(_currentScreen, SETTINGS_SCREEN)) {
                onClickCancelSave(null);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
