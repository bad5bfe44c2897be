/*
 * Runs the Edo and English dictionary screen. On create it fetches a random word of the day and
 * the full word list from a remote server with Volley, shows the list in a RecyclerView with ad
 * rows mixed in, and filters it as the user types. A swap button flips swap_id, reloads the list,
 * and switches between prefix matching on the Edo word (DataAdapter) and substring matching on the
 * English meaning (EngDataAdapter). Dialogs let the user post a new word through CreateNewWord and
 * browse favourites read from the heartpref preferences file. Much of the state is static and is
 * reached through the instance field set in onCreate. Visit start times are saved on resume and
 * posted by SendUserVisit, while GetMacControl copies a server list of MAC entries into
 * preferences.
 */
package com.jalreza.edolanguagedictionary.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalreza.edolanguagedictionary.HelperClass.HttpHandler;
import com.jalreza.edolanguagedictionary.HelperClass.JSONParser;
import com.jalreza.edolanguagedictionary.ItemInterface;
import com.jalreza.edolanguagedictionary.R;
import com.jalreza.edolanguagedictionary.adapter.AdapterFav;
import com.jalreza.edolanguagedictionary.adapter.DataAdapter;
import com.jalreza.edolanguagedictionary.adapter.EngDataAdapter;
import com.jalreza.edolanguagedictionary.model.AdsDataModel;
import com.jalreza.edolanguagedictionary.model.EdoWordEntity;
import com.jalreza.edolanguagedictionary.model.WordEntity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to the shared MediaPlayer in playAudio as its info, error and
 * buffering listener, and to the search box as its focus listener; every one of these callbacks
 * returns false or does nothing.
 */
public class EdoDictionaryActivity extends AppCompatActivity implements MediaPlayer.OnInfoListener,MediaPlayer.OnErrorListener,MediaPlayer.OnBufferingUpdateListener, View.OnFocusChangeListener{
    public  static Thread background;
    private Handler handler;
    private Runnable runnable;
    /**
     * A word submission from the add dialog is only started when the stored user_mac_id differs
     * from this value.
     */
    String hiddenMacAddress="02:00:00:00:00:00";

    /**
     * Built over the same SectionDataList as mAdapter; it is attached to the list only while
     * swap_id is false.
     */
    public static EngDataAdapter EngmAdapter;
    /**
     * Assigned first in onCreate; playAudio, getFavouriteList, displayLoader and the preference
     * helpers use it as their Context, so they need onCreate to have run.
     */
    public static EdoDictionaryActivity instance;
    public static TextView blackboard;
    public static TextView word_itan_text;
    public static TextView word_itan_eng;
    public static TextView play_itan_link;
    static RelativeLayout hideItan;
    static RelativeLayout blackboardrel;
    /**
     * Attached to the RecyclerView while swap_id is true, and receives the Edo prefix-filter
     * results.
     */
    public static DataAdapter mAdapter;
    /**
     * Set to the same word-search endpoint in onCreate and in both branches of the swap button.
     */
    public static String wordsUrl;

    private RecyclerView.LayoutManager layoutManager;
    private String TAG = EdoDictionaryActivity.class.getSimpleName();
    public static AdRequest adRequest;
    public static AdView mAdView;
    /**
     * The single player shared by every playAudio call; onDestroy releases it and sets it to null,
     * and playAudio creates a new one when it finds null.
     */
    public static MediaPlayer mp = new MediaPlayer();
    /**
     * Length of the last word-of-day array, used as the exclusive upper bound for the random pick.
     */
    static int max=0;
    /**
     * Empty until onCreate reads R.string.applicationname; RateApp, share and shareMe append it to
     * their store links.
     */
    private static String APP_PNAME="";
    public static int AdsCounter=0;
    /**
     * AddWord resets this to empty; CreateNewWord sends it as the word_edit parameter.
     */
    static String edit_word="";
    private static final String TAG_SUCCESS = "success";
    private int offSet=0;
    /**
     * Title text that showAlertDialog puts on the add-word dialog.
     */
    static String options;
    /**
     * Rows for both list adapters: an AdsDataModel for each ad slot and an EdoWordEntity for each
     * word, in display order.
     */
    private static ArrayList<ItemInterface> SectionDataList;

    /**
     * Number of keys in the heartpref file, counted once in onCreate.
     */
    public static String favouriteCount;
    /**
     * Favourites shown by showFavDialog; the list is replaced by a new one each time the dialog
     * opens.
     */
    static ArrayList<WordEntity> listitems = new ArrayList<>();
    TextView wordadded;
    /**
     * True means Edo mode (prefix match on Word, DataAdapter); false means English mode (substring
     * match on WordMeaning, EngDataAdapter).
     */
    boolean swap_id=true;
    ImageView swapButton;
    ProgressBar pb;
    EditText mainword,wordmeaning,searchText;
    ProgressDialog progressDialog;
    RelativeLayout rt1,rt2;
    private String word, word_meaning,word_esan,word_icon,word_audio,word_esan_audio,word_state,word_cat,word_edit,word_itan,word_submit_mac;
    static Button addbt;
    ImageView play_itanID;
    LinearLayout lt1,engclick,edoclick;
    TextView eng,edo;
    TextView editTitle,mactext;
    /**
     * Entries from the latest word-search reply, in server order; getWordsData clears it before
     * each request.
     */
    static ArrayList<EdoWordEntity> listItemArrayList;
    /**
     * Set by filterEng to the last query that matched at least one entry.
     */
    public static String TextQuery="";
    List<EdoWordEntity> filterModList;
    /**
     * The full list the search watcher filters. Only the swap button clears it, and each reply
     * appends to it, so the load in onCreate fills it once.
     */
    private List<EdoWordEntity> wordLists;
    AdapterFav adapterFav;
    static String requiredFormat;
    /**
     * Counter used to build adPositions; it restarts at 0 on every load.
     */
    static int adNumber=0;
    /**
     * Gap between ad rows: position k (1-based) is adSpacing times k, so 2, 4, 6 and so on.
     */
    static int adSpacing=2;
    /**
     * Indexes into adPositions. Its 37 entries limit the check to the first 37 ad positions, word
     * indexes 2 to 74.
     */
    static int[] adSlots={0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36};
    /**
     * Word indexes before which an ad row goes; rebuilt for each reply with one entry per word.
     */
    private static List<Integer> adPositions = new ArrayList<>();
    LinearLayout searchlin;
    /**
     * Counts swap presses so that the interstitial is shown on every second press.
     */
    int swapCount=0;
    public static final String myHeartPref = "heartpref";
    static SharedPreferences sharedPref;
    public static final String myCountPref = "pref";
    public static final String mystyle="stylepref";
    SharedPreferences stylePref;
    /**
     * Kept in a field because SharedPreferences holds its change listeners weakly. On any change
     * it registers itself on countPref again.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            countPref.registerOnSharedPreferenceChangeListener(prefListener);
        }
    };
    /**
     * countPref receives word_edo and word_eng from getWordsData; hartsharedpref holds the
     * favourites as word keys with "~"-separated values.
     */
    SharedPreferences countPref,hartsharedpref;

    // User ID as a visitor
    SharedPreferences backlist_mac;
    /**
     * Holds the MAC id last read by SendUserVisit.
     */
    private static String mac_id;
    /**
     * endTimeStamp and userFirst are written by SendUserVisit just before it posts them.
     */
    static String user_progress,endTimeStamp,userFirst,user_total_level;
    /**
     * Endpoint that receives the POST from CreateNewWord; its JSON reply must have "success" and
     * "message".
     */
    String HTTP_ADD_WORD_URL = "http://edo-dictionary.example/radiodjs/includes/addword.php";
    JSONParser jsonParser = new JSONParser();
    ArrayList<WordEntity> mstationList = new ArrayList<>(0);

    /**
     * Set to true once SendUserVisit has stored a parsed reply.
     */
    boolean stateCheck = false;
    JsonArrayRequest jsonArrayRequest ;


    int cb=0;

    // URL to get a random word of the day
    String HTTP_WORD_OF_DAY_URL = "http://edo-dictionary.example/radiodjs/includes/getworditanef.php";
    /**
     * Created in DATA_CALL and reused by getWordsData; onDestroy stops it.
     */
    static RequestQueue requestQueue;


    /**
     * Endpoint that receives the visit timing POST from SendUserVisit.
     */
    String HTTP_USER_VISIT_URL = "http://edo-dictionary.example/radiodjs/includes/getuser_visit.php";
    /**
     * Static so the Volley reply handler in getWordsData can attach adapters to it; showFavDialog
     * uses its own local list view instead.
     */
    static RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so that static helpers and callbacks started below can use
        // it as their Context.
        instance = this;
        handler = new Handler();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edo_dictionary);
        // Replaces the list created at the field declaration with a new empty one.
        mstationList = new ArrayList<>();



        recyclerView = findViewById(R.id.cardView);
        listItemArrayList = new ArrayList<>();
        SectionDataList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        wordLists = new ArrayList<>();
        pb = findViewById(R.id.progress);
        blackboardrel  = findViewById(R.id.blackboardrel);
        hideItan  = findViewById(R.id.hideItan);
        blackboard = findViewById(R.id.blackboard);
        play_itan_link = findViewById(R.id.play_itan_link);
        word_itan_text = findViewById(R.id.word_itan);
        word_itan_eng = findViewById(R.id.word_itan_eng);
        play_itanID = findViewById(R.id.play_itanID);
        edo = findViewById(R.id.edo);
        eng = findViewById(R.id.eng);

        // Plays the URL that JSON_PARSE_DATA_AFTER_WEBCALL placed in the hidden play_itan_link
        // text. This button only becomes visible when that URL is not empty.
        play_itanID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(String.valueOf(play_itan_link.getText()));
            }
        });




        // Must run before getWordsData further down, because DATA_CALL creates the requestQueue
        // that getWordsData adds its request to.
        DATA_CALL();
        // Runs in the background and fills the MAC_BLACKLIST_FOOLS preferences with the server's
        // entries.
        new GetMacControl().execute();
        swapButton = findViewById(R.id.swapID);
        searchText = findViewById(R.id.search);
        searchText.setOnFocusChangeListener(this);
        searchlin = findViewById(R.id.searchlin);

        engclick = findViewById(R.id.engclick);
        edoclick = findViewById(R.id.edoclick);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Lowercased with the default locale, matching the lowercasing inside filterEdo
                // and filterEng. An empty string keeps every entry, because both startsWith and
                // contains return true for it.
                String text = searchText.getText().toString().toLowerCase(Locale.getDefault());
                // Filters the whole wordLists on every keystroke and hands the result to whichever
                // adapter belongs to the current mode. Nothing happens to the list until the first
                // reply has created the adapters.
                if (swap_id) {
                    filterModList = filterEdo(wordLists, text);
                    if (mAdapter != null) {
                        mAdapter.setfilter(filterModList);
                    }
                } else {
                    filterModList = filterEng(wordLists, text);
                    if (EngmAdapter != null) {
                        EngmAdapter.setfilter(filterModList);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action, clearing the hint; any other action returns
                // false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchText.setHint("");
                    return true;
                }

                return false;
            }
        });

        final Animation in = AnimationUtils.loadAnimation(
                this, R.anim.slide_in);
        final Animation out = AnimationUtils.loadAnimation(
                this, R.anim.slide_out);
        final Animation wiggle = AnimationUtils.loadAnimation(
                this, R.anim.wiggle);

        final Animation rotate = AnimationUtils.loadAnimation(
                this, R.anim.rotateclock);
        // Initial labels for Edo mode, the state swap_id starts in.
        eng.setText("Edo");
        edo.setText("English");
        wordsUrl = "http://edo-dictionary.example/radiodjs/includes/word_search_edo_ef.php";
        // Loads the word list for the initial Edo mode.
        getWordsData(wordsUrl);
        // Animation trigger
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapButton.startAnimation(rotate);
                searchText.setText("");
                searchText.requestFocus();
                swapCount++;
                // With the counter reset at 2, presses 2, 4, 6 and so on show the ad, if
                // EntryActivity has one ready.
                if (swapCount == 2) {
                    swapCount = 0;
                    if (EntryActivity.mInterstitialAd != null) {
                        EntryActivity.mInterstitialAd.show();
                    }

                }

                // Both branches request the same URL. The reply handler reads swap_id only when
                // the reply arrives, after the flip at the end of this branch, so it attaches the
                // adapter for the new mode.
                if (swap_id) {


                    // Needed because each reply appends to wordLists; without this, the list would
                    // hold every earlier load as well.
                    wordLists.clear();
                    blackboard.setText("");
                    wordsUrl = "http://edo-dictionary.example/radiodjs/includes/word_search_edo_ef.php";
                    searchText.setHint("");
                    getWordsData(wordsUrl);
                    engclick.startAnimation(in);
                    edoclick.startAnimation(out);
                    searchText.startAnimation(wiggle);
                    eng.setText("English");
                    edo.setText("Edo");
                    // Hides the word-of-day panel after the first swap; no code here shows it
                    // again.
                    hideItan.setVisibility(View.INVISIBLE);

                    swap_id = false;
                } else {
                    wordLists.clear();
                    wordsUrl = "http://edo-dictionary.example/radiodjs/includes/word_search_edo_ef.php";
                    searchText.setHint("");
                    blackboard.setText("");
                    getWordsData(wordsUrl);
                    eng.setText("Edo");
                    edo.setText("English");
                    engclick.startAnimation(out);
                    edoclick.startAnimation(in);
                    searchText.startAnimation(wiggle);
                    hideItan.setVisibility(View.INVISIBLE);

                    swap_id = true;
                }
            }
        });

        wordadded = findViewById(R.id.wordadded);
        mainword   = findViewById(R.id.mainword);
        wordmeaning   = findViewById(R.id.wordmeaning);
        // Package name used by the store links in RateApp, share and shareMe.
        APP_PNAME = getApplication().getResources().getString(R.string.applicationname);


        stylePref = getApplicationContext().getSharedPreferences(mystyle,MODE_PRIVATE);
        countPref = getApplicationContext().getSharedPreferences(myCountPref,MODE_PRIVATE);
        hartsharedpref = getApplicationContext().getSharedPreferences(myHeartPref,MODE_PRIVATE);
        // The MAC_BLACKLIST_FOOLS file holds user_mac_id, the visit counters and the server MAC
        // entries written by GetMacControl.
        backlist_mac =  getApplicationContext().getSharedPreferences("MAC_BLACKLIST_FOOLS",MODE_PRIVATE);

        // Registering the same listener again has no further effect; it ends up on countPref,
        // hartsharedpref and stylePref.
        countPref.registerOnSharedPreferenceChangeListener(prefListener);
        hartsharedpref.registerOnSharedPreferenceChangeListener(prefListener);
        Map<String,?> keys = hartsharedpref.getAll();
        countPref.registerOnSharedPreferenceChangeListener(prefListener);
        stylePref.registerOnSharedPreferenceChangeListener(prefListener);
        // Counts favourites once at creation; later changes are not reflected in this value.
        favouriteCount = String.valueOf(keys.size());

        // Force the overflow menu to show even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reads a hidden ViewConfiguration field through reflection. If the field is missing
            // or access fails, the exception is swallowed and the menu keeps its default
            // behaviour.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
        }



        // One request shared through the static adRequest field; the banner starts loading as soon
        // as onCreate finishes.
        adRequest = new AdRequest.Builder()
                .build();

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onStop(){
        super.onStop();
        // Posts the visit times each time the screen leaves view, including after the back press
        // below.
        new SendUserVisit().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void loadSettings(View v){
        // Opens SettingsActivity on top of this screen; nothing is passed back.
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);

    }

    /**
     * Acts only on the addwordID view: it opens the dialog with the add title and an empty
     * edit_word, then shows the interstitial if one is loaded.
     */
    public void AddWord(View v){


         final String addword = getResources().getString(R.string.addword);
         getResources().getString(R.string.editaddword);

        if(v.getId()== R.id.addwordID){
            options = addword;
            edit_word = "";
            showAlertDialog();
            if(EntryActivity.mInterstitialAd !=null) {
                EntryActivity.mInterstitialAd.show();
            }
        }

    }

    /**
     * Shows the interstitial, if loaded, before opening the favourites dialog.
     */
    public void callFavourite(View v){

        if(EntryActivity.mInterstitialAd !=null) {
            EntryActivity.mInterstitialAd.show();
        }
        showFavDialog();

    }


    @Override
    protected void onResume() {
        super.onResume();
        String timeStampStarter;
        // Saves only the UTC time of day, for example "14:03:27", with no date; SendUserVisit
        // later sends it as user_total_time_active.
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        mdformat.setTimeZone(TimeZone.getTimeZone("UTC"));

        timeStampStarter = mdformat.format(new Date());

        SharedPreferences.Editor time_editor = EntryActivity.time_starter.edit();
        time_editor.putString("time_stamp",timeStampStarter);
        time_editor.apply();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Stops the player if it is running, releases it and sets it to null, so a later playAudio
        // builds a new player.
        if(mp!=null){
            if(mp.isPlaying()){
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        // Stops the shared Volley queue so that no queued request is dispatched after the activity
        // ends.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts a visit post and finishes. finish leads to onStop, which starts a second
        // SendUserVisit.
        new SendUserVisit().execute();
        finish();
    }

    private void showAlertDialog() {
        // Read once when the dialog opens; the submit click compares this captured value.
        String user_mac_id = backlist_mac.getString("user_mac_id", "");

        final Dialog dialog = new Dialog(this,R.style.MyDialogTheme);

        dialog.setContentView(R.layout.addword);

        dialog.show();
        addbt = dialog.findViewById(R.id.buttonSubmit);

        lt1 =  dialog.findViewById(R.id.wordln);
        rt1 =  dialog.findViewById(R.id.wordtext4);
        rt2 =  dialog.findViewById(R.id.wordtext1);

        // Points the shared mainword, wordmeaning and wordadded fields at this dialog's views,
        // which validateInputs and CreateNewWord read afterwards.
        mainword   = dialog.findViewById(R.id.mainword);
        wordadded = dialog.findViewById(R.id.wordadded);
        mactext = dialog.findViewById(R.id.mactext);
        wordmeaning   = dialog.findViewById(R.id.wordmeaning);
        word = mainword.getText().toString();
        word_meaning = wordmeaning.getText().toString();
        mactext.setText(user_mac_id);


        editTitle = dialog.findViewById(R.id.editTitle);

        editTitle.setText(options);
        // Copies the current edit_word; CreateNewWord overwrites it again before posting.
        word_edit = edit_word;

        addbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation sets field errors on failure. On success the post starts only
                    // when the stored MAC id differs from hiddenMacAddress; otherwise the click
                    // does nothing.
                    if(validateInputs()){
                        if(!user_mac_id.equals(hiddenMacAddress)) {
                            new CreateNewWord().execute();
                        }
                    }
                }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

   /**
    * Each call inflates a new dialog and rebuilds the list from heartpref.
    */
   private void showFavDialog() {
        Dialog dialog = new Dialog(this,R.style.MyDialogTheme);
        dialog.setContentView(R.layout.blockview_fav);

        dialog.show();


        RecyclerView recyclerView = dialog.findViewById(R.id.cardView);


        ProgressBar pb = dialog.findViewById(R.id.progress);


        // listitems is replaced on the next line, so this clear only empties the previous list
        // object.
        listitems.clear();
        listitems = getFavouriteList();


        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapterFav = new AdapterFav(listitems);



        // The adapter is attached and the spinner hidden only when there is at least one
        // favourite; with none, the spinner stays visible in an empty dialog.
        if (listitems.size() > 0) {
            recyclerView.setAdapter(adapterFav);
            pb.setVisibility(View.INVISIBLE);
        }



            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });



    }

    public void RateApp(View v) {
                // Opens the store page for APP_PNAME through the market: scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ APP_PNAME));
                startActivity(intent);
    }

    public void share(View v) {
            String shareBody = getResources().getString(R.string.share_body);
            String appName = getResources().getString(R.string.app_name);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Builds the body as share_body, app name and store link, one per line, and opens
                // a chooser.
                String sharesearch = "https://play.google.com/store/apps/details?id=" + APP_PNAME + "&hl=en_GB";
                shareBody = shareBody + "\n" + appName + "\n" + sharesearch;
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share via"));



    }

    public void shareMe(String word, String meaning) {
        String shareBody = getResources().getString(R.string.share_body);
        String appName = getResources().getString(R.string.app_name);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String sharesearch = "https://play.google.com/store/apps/details?id=" + APP_PNAME + "&hl=en_GB";
            // For word "X" and meaning "Y" the text is "X :  => Y", then share_body, app name and
            // link, each on its own line.
            shareBody = word + " :  => "+meaning + "\n" + shareBody + "\n" + appName + "\n" + sharesearch;
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(intent, "Share via"));


    }

    private void displayLoader() {
        progressDialog = new ProgressDialog(EdoDictionaryActivity.instance);
        progressDialog.setMessage("Adding Word... Please wait...");
        progressDialog.setIndeterminate(false);
        // Not cancelable, so it stays on screen until onPostExecute of CreateNewWord dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Trims both fields and stores them in word and word_meaning. It flags only the first empty
     * field, so a blank word returns before the meaning is checked.
     */
    private boolean validateInputs() {
        word = mainword.getText().toString().trim();
        word_meaning = wordmeaning.getText().toString().trim();

        if ("".equals(word)) {
            mainword.setError("Word cannot be empty");
            mainword.requestFocus();
            return false;
        }
        if ("".equals(word_meaning)) {
            wordmeaning.setError("Meaning cannot be empty");
            wordmeaning.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts one new word. onPreExecute shows the loader, doInBackground sends the form and returns
     * the server message only on success, and onPostExecute swaps the dialog for a confirmation.
     */
    class CreateNewWord extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            displayLoader();
        }

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... args) {
            // The text fields are read here again, untrimmed, so the validated values from
            // validateInputs are replaced before sending.
            String mac_user = backlist_mac.getString("user_mac_id","");
            word = mainword.getText().toString();
            word_meaning = wordmeaning.getText().toString();
            word_esan = "";
            word_icon = "";
            word_audio = "";
            word_esan_audio = "";
            // Every submission is sent with word_state "edit", and the other extra fields are sent
            // empty.
            word_state = "edit";
            word_cat = "";
            word_edit = edit_word;
            word_itan = "";
            word_submit_mac = mac_user;
            List params = new ArrayList();
            params.add(new BasicNameValuePair("word", word));
            params.add(new BasicNameValuePair("word_meaning", word_meaning));
            params.add(new BasicNameValuePair("word_esan", word_esan));
            params.add(new BasicNameValuePair("word_icon", word_icon));
            params.add(new BasicNameValuePair("word_audio", word_audio));
            params.add(new BasicNameValuePair("word_esan_audio", word_esan_audio));
            params.add(new BasicNameValuePair("word_state", word_state));
            params.add(new BasicNameValuePair("word_cat", word_cat));
            params.add(new BasicNameValuePair("word_edit", word_edit));
            params.add(new BasicNameValuePair("word_itan", word_itan));
            params.add(new BasicNameValuePair("word_submit_mac", word_submit_mac));
            JSONObject json = jsonParser.makeHttpRequest(HTTP_ADD_WORD_URL, "POST", params);
            // With no JSON reply, it returns null and onPostExecute only dismisses the loader.
            if (json == null) {
                return null;
            }
            Log.d("Create Response", json.toString());
            try {
                int success = json.getInt(TAG_SUCCESS);
                final String message = String.valueOf(json.get("message"));
                // A success of 0 puts the server message on the word field as an error, through
                // the UI thread, and returns null. Any other value returns the message, which
                // triggers the confirmation.
                if (success == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mainword.setError(message);
                        }
                    });
                } else {
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            // dismiss the loader, and show the confirmation once the server has taken the word
            progressDialog.dismiss();
            if (message == null) {
                return;
            }
            // Hides the form panels so that only the confirmation text remains in the dialog.
            lt1.setVisibility(View.INVISIBLE);
            rt1.setVisibility(View.INVISIBLE);
            rt2.setVisibility(View.INVISIBLE);
            wordadded.setVisibility(View.VISIBLE);
            wordadded.setText("Word added Successfully!");
        }

    }
   /**
    * Static so adapters can call it with a URL. It needs instance to be set, because that is both
    * the Context and the listener.
    */
   public static void playAudio(String audio_url) {
       if (mp == null) {
           mp = new MediaPlayer();
       }
       mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
       mp.setOnBufferingUpdateListener(instance);
       mp.setOnErrorListener(instance);
       mp.setOnInfoListener(instance);

       try {
           // Reset returns a player in any state to idle, which is needed before setDataSource for
           // a second clip.
           mp.reset();
           mp.setDataSource(instance, Uri.parse(audio_url));
           mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
           mp.setLooping(false);
           // Prepares without blocking; playback starts in the prepared callback set below.
           mp.prepareAsync();


           mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               @Override
               public void onPrepared(MediaPlayer mp) {
                   mp.start();
                   // The blackboard panel is visible only while a clip plays. Because onError
                   // returns false, an error also ends in the completion callback, which hides the
                   // panel.
                   blackboardrel.setVisibility(View.VISIBLE);
               }
           });

           mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
               @Override
               public void onCompletion(MediaPlayer mp) {
                   blackboardrel.setVisibility(View.INVISIBLE);
               }
           });

       } catch (IOException e) {
           // Any failure to set the source or prepare is only logged, and nothing is played.
           e.printStackTrace();
       } catch (Exception e) {
           e.printStackTrace();
       }

   }

    /**
     * Builds one WordEntity per heartpref entry, using the key as the word. Each value must split
     * into at least three parts, because index 2 is read.
     */
    public ArrayList<WordEntity> getFavouriteList(){
        // Reopens the file through instance, so this works when called from outside as well.
        hartsharedpref = instance.getSharedPreferences(myHeartPref,MODE_PRIVATE);
        ArrayList<WordEntity> favouriteList = new ArrayList<>(0);
        ArrayList<String> words;
        for (Map.Entry<String, ?> entry : hartsharedpref.getAll().entrySet()) {
                // stored value is "~"-separated; index 1 is the meaning, index 2 the audio
                words = convertToArray(entry.getValue().toString());
                // Meaning and audio go into the second and fifth constructor slots; every other
                // slot is empty.
                favouriteList.add(new WordEntity(entry.getKey(),words.get(1),"","",words.get(2),"","",""));

        }
        return favouriteList;
    }
    private ArrayList<String>convertToArray(String value){

        // String.split drops trailing empty parts, so a value such as "a~b~" gives only two
        // entries.
        return new ArrayList<>(Arrays.asList(value.split("~")));


    }

    /**
     * Starts an asynchronous GET. The Volley reply handler, on the main thread, rebuilds the
     * lists, inserts ad rows and attaches the adapter for the current mode.
     */
    private void getWordsData(String url) {
        countPref = getApplicationContext().getSharedPreferences(myCountPref,MODE_PRIVATE);
        // the reply fills these from empty, also when the swap reloads the list
        listItemArrayList.clear();
        SectionDataList.clear();
        adPositions.clear();
        adNumber = 0;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be an object with a "data" array. A missing key in any entry
                    // throws and skips the rest, including setting the adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        EdoWordEntity item = new EdoWordEntity(
                                o.getString("word"),
                                o.getString("word_meaning"),
                                o.getString("word_esan"),
                                o.getString("word_icon"),
                                o.getString("word_audio"),
                                o.getString("word_esan_audio"),
                                o.getString("word_state"),
                                o.getString("word_cat")

                        );
                        listItemArrayList.add(item);
                        String word_cat_s = o.getString("word_cat");
                        // The value written is the length of the whole data array, rewritten once
                        // for each entry in that category.
                        if(word_cat_s.equals("edo")){
                            SharedPreferences.Editor editor = countPref.edit();
                            editor.putString("word_edo", String.valueOf(jsonArray.length()));
                            editor.apply();
                        }
                        if(word_cat_s.equals("eng")){
                            SharedPreferences.Editor editor = countPref.edit();
                            editor.putString("word_eng", String.valueOf(jsonArray.length()));
                            editor.apply();
                        }
                        // Index i lines up with listItemArrayList only because that list was
                        // cleared before the request.
                        wordLists.add(new EdoWordEntity(listItemArrayList.get(i).Word,
                                listItemArrayList.get(i).WordMeaning,
                                listItemArrayList.get(i).WordEsan,
                                listItemArrayList.get(i).WordIcon,
                                listItemArrayList.get(i).WordAudio,
                                listItemArrayList.get(i).WordEsanAudio,
                                listItemArrayList.get(i).WordState,
                                listItemArrayList.get(i).WordCat
                        ));


                    }

                    // positions at which an ad row is inserted
                    for (int q =0; q < listItemArrayList.size(); q++)
                    {
                        // For n words this produces 2, 4, …, 2n.
                        adNumber++;
                        adPositions.add(adSpacing * adNumber);

                    }


                    for(int w=0;w < listItemArrayList.size(); w++)
                    {
                        // Puts one ad row before the first word.
                        if(w == 0){
                            SectionDataList.add(new AdsDataModel("Ads Section"));
                        }
                        for(int x=0; x < adSlots.length; x++){

                            // Adds an ad row before word w when w equals one of the first 37 ad
                            // positions. For example, words 0 to 4 become: ad, 0, 1, ad, 2, 3, ad,
                            // 4.
                            if(w==adPositions.get(adSlots[x])){
                                SectionDataList.add(new AdsDataModel("Ads Section"));
                            }

                        }
                        SectionDataList.add(new EdoWordEntity(listItemArrayList.get(w).Word,listItemArrayList.get(w).WordMeaning,
                                listItemArrayList.get(w).WordEsan, listItemArrayList.get(w).WordIcon,
                                listItemArrayList.get(w).WordAudio, listItemArrayList.get(w).WordEsanAudio,
                                listItemArrayList.get(w).WordState,listItemArrayList.get(w).WordCat));

                        // Both adapters are rebuilt for every word over the same SectionDataList,
                        // so the ones left after the loop cover every row.
                        mAdapter = new DataAdapter(SectionDataList, instance);
                        EngmAdapter = new EngDataAdapter(SectionDataList, instance);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }

                    // Reads swap_id when the reply arrives, not when the request was sent.
                    if(swap_id) {
                        recyclerView.setAdapter(mAdapter);
                    }else{
                        recyclerView.setAdapter(EngmAdapter);

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Case-insensitive prefix match on Word: "ab" keeps "Abo" but not "Kabo".
     */
    private List<EdoWordEntity> filterEdo(List<EdoWordEntity> pl, String query) {
        query = query.toLowerCase();
        List<EdoWordEntity> filterModList = new ArrayList<>();
        for (EdoWordEntity edoWordEntity : pl) {
            final String text = edoWordEntity.Word.toLowerCase();
            if (text.startsWith(query)) {
                filterModList.add(edoWordEntity);
            }
        }
        return filterModList;
    }

    /**
     * Case-insensitive substring match on WordMeaning: "ab" keeps both "Abo" and "Kabo".
     */
    private List<EdoWordEntity> filterEng(List<EdoWordEntity> pl, String query) {
        query = query.toLowerCase();
        List<EdoWordEntity> filterModList = new ArrayList<>();
        for (EdoWordEntity edoWordEntity : pl) {
            final String text = edoWordEntity.WordMeaning.toLowerCase();
            if(text.contains(query)) {

                filterModList.add(edoWordEntity);
                // Written only when an entry matches, so a query with no matches leaves the
                // previous value.
                TextQuery = query;
            }
        }
        return filterModList;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Shows the spinner, which only the success path hides. It also creates requestQueue, which
     * getWordsData and onDestroy depend on.
     */
    public void DATA_CALL() {

        pb.setVisibility(View.VISIBLE);

        // With no request body, Volley sends this request as a GET, and the reply must be a JSON
        // array.
        jsonArrayRequest = new JsonArrayRequest(HTTP_WORD_OF_DAY_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });

        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);

    }

    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {

        // For an empty array nothing is shown, but the spinner is still hidden.
        if (array.length() > 0) {
            max = array.length();
            // With 5 entries, max is 5 and getRandomNumber(0, 4) returns a valid index from 0 to
            // 4.
            int s = getRandomNumber (0,max - 1);
            JSONObject json = null;
            try {
                json = array.getJSONObject(s);
                String word = json.getString("word");
                word_itan_text.setText(word);
                String word_meaning = json.getString("word_meaning");
                // Meaning and audio are set only when not empty, so the views keep their layout
                // defaults otherwise; the play button appears only with audio.
                if(!word_meaning.equals("")){
                    word_itan_eng.setText(word_meaning);
                }
                String word_audio = json.getString("word_audio");
                if(!word_audio.equals("")){
                    play_itan_link.setText(word_audio);
                    play_itanID.setVisibility(View.VISIBLE);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        pb.setVisibility(View.INVISIBLE);

    }

    // returns a random value between min and max, both inclusive
    private int getRandomNumber (int min,int max) {
        // nextInt(n) returns 0 to n-1, so for min 2 and max 4 it is nextInt(3) + 2, which gives 2,
        // 3 or 4.
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * Reassigns EntryActivity.userLevel to the USER_PROGRESS_LEVEL_NG file and returns "" for a
     * missing key.
     */
    public static String getShared(String get){
        EntryActivity.userLevel =  instance.getSharedPreferences("USER_PROGRESS_LEVEL_NG",MODE_PRIVATE);
        return EntryActivity.userLevel.getString(get,"");
    }

    /**
     * Writes one string to USER_PROGRESS_LEVEL_NG asynchronously with apply, and also reassigns
     * EntryActivity.userLevel.
     */
    public static void addShared(String add, String value){
        EntryActivity.userLevel =  instance.getSharedPreferences("USER_PROGRESS_LEVEL_NG",MODE_PRIVATE);
        SharedPreferences.Editor user_progress_level = EntryActivity.userLevel.edit();
        user_progress_level.putString(add,value);
        user_progress_level.apply();
    }

    /**
     * Same as addShared but for the USER_PROGRESS_NUM file, through EntryActivity.userLevelNum.
     */
    public static void addNumShared(String adding, String res){
        EntryActivity.userLevelNum =  instance.getSharedPreferences("USER_PROGRESS_NUM",MODE_PRIVATE);
        SharedPreferences.Editor user_progress_level = EntryActivity.userLevelNum.edit();
        user_progress_level.putString(adding,res);
        user_progress_level.apply();
    }


       /**
        * Posts the saved start time, the current UTC end time, the MAC id and the stored
        * first-level value, then stores the counters from the reply in MAC_BLACKLIST_FOOLS.
        */
       class SendUserVisit extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        @Override
        protected String doInBackground(String... args) {

            final String user_mac_id;
            final String user_start_time;

            backlist_mac =  getApplicationContext().getSharedPreferences("MAC_BLACKLIST_FOOLS",MODE_PRIVATE);
            user_mac_id = backlist_mac.getString("user_mac_id","");

            String timeStamp;
            SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            mdformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Time of day only, in the same HH:mm:ss UTC format that onResume saves.
            timeStamp = mdformat.format(new Date());
            mac_id = user_mac_id;
            // Uses the value onResume saved; it is empty if onResume has not run since install.
            user_start_time = EntryActivity.time_starter.getString("time_stamp","");
            endTimeStamp = timeStamp;

            // The user_error value stored from the previous reply is sent back here as
            // user_first_time.
            userFirst = backlist_mac.getString("user_first_level","");
            List params = new ArrayList();
            params.add(new BasicNameValuePair("mac_id", mac_id));
            params.add(new BasicNameValuePair("user_total_time_active", user_start_time));
            params.add(new BasicNameValuePair("user_end_time", endTimeStamp));
            params.add(new BasicNameValuePair("user_first_time", userFirst));



            JSONObject json = jsonParser.makeHttpRequest(HTTP_USER_VISIT_URL, "POST", params);
            // With no reply, nothing is stored and stateCheck stays as it was.
            if (json != null) {

                try {

                    backlist_mac.getString("user_total_level","");
                    String user_total_visit_s = String.valueOf(json.get("message"));
                    String user_total_time_spent = String.valueOf(json.get("user_total_visit"));

                    String user_first = String.valueOf(json.get("user_error"));
                    SharedPreferences.Editor mac_set = backlist_mac.edit();
                    // The reply's "message" must be numeric, because it is stored as an int.
                    mac_set.putInt("user_total_visit_s", Integer.parseInt(user_total_visit_s));
                    // Reply keys are stored under different names: user_total_visit goes to
                    // user_total_time_spent, and user_error goes to user_first_level.
                    mac_set.putString("user_first_level",user_first);
                    mac_set.putString("user_total_time_spent",user_total_time_spent);
                    mac_set.apply();
                    Log.d("Create Response Mac ID ", user_total_time_spent);





                    stateCheck = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

            @Override
            protected void onPostExecute(String p){

            }

        }
    /**
     * Async task that downloads the MAC control list and stores each entry in preferences
     */
    private class GetMacControl extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Expects an object with a "macinfo" array whose entries have mac_address and message.
            HttpHandler sh = new HttpHandler();
            backlist_mac =  getApplicationContext().getSharedPreferences("MAC_BLACKLIST_FOOLS",MODE_PRIVATE);

            // Making a request to url and getting response
            String url = "http://edo-dictionary.example/radiodjs/stationurl/mac_control.json";
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray macinfo = jsonObj.getJSONArray("macinfo");

                    // looping through all MAC entries
                    for (int i = 0; i < macinfo.length(); i++) {
                        JSONObject c = macinfo.getJSONObject(i);
                        // Each entry is stored with its address as the key and its message as the
                        // value. An address that appears twice keeps the later message.
                        SharedPreferences.Editor mac_set = backlist_mac.edit();

                        String macaddress  = c.getString("mac_address");
                        String message  = c.getString("message");
                        mac_set.putString(macaddress,message);
                        mac_set.apply();

                    }
                } catch (final JSONException e) {
                    // A parse error stops the loop, but entries already applied stay stored.
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            } else {
                // With no reply, nothing is written, and entries from earlier runs stay in
                // preferences.
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }

    }


}
