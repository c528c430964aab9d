/*
 * Activity that browses external storage, showing each folder as a list or a two-column grid, and
 * runs file actions such as copy, move, delete, zip, merge, PDF conversion and PDF locking.
 * browseTo is the central step: it refreshes the breadcrumb bar and the file count, then fill
 * rebuilds the shared static entry lists and installs an adapter. Selecting items by click or long
 * click fills selectedItems and rebuilds the action-bar menu, whose handlers read that map. Long
 * work runs on threads, async tasks and dialogs that report back through the single handler. Each
 * report carries an "end" code in its Bundle, and the handler picks its reaction by that code.
 * Search is debounced: the SearchView listener records the query and the time, and
 * QueryListenerThread launches an index lookup once typing has paused.
 */
package com.alrolix.fm;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.alrolix.fm.adapters.DrawerListAdapter;
import com.alrolix.fm.adapters.GridAdapter;
import com.alrolix.fm.adapters.IconifiedTextListAdapter;
import com.alrolix.fm.adapters.SearchListAdapter;
import com.alrolix.fm.async_tasks.BackgroundAsyncTask;
import com.alrolix.fm.async_tasks.CopyAsyncTask;
import com.alrolix.fm.async_tasks.DeleteFile;
import com.alrolix.fm.async_tasks.FileIndexThread;
import com.alrolix.fm.async_tasks.FreeSpaceThread;
import com.alrolix.fm.beans.AppConfig;
import com.alrolix.fm.beans.IconifiedText;
import com.alrolix.fm.beans.IconifiedText_Grid;
import com.alrolix.fm.constants.Constants;
import com.alrolix.fm.dialogs.ConfirmDialog;
import com.alrolix.fm.dialogs.ConversionCompleteDialog;
import com.alrolix.fm.dialogs.ConvertDialog;
import com.alrolix.fm.dialogs.CountSplitDialog;
import com.alrolix.fm.dialogs.CustomDialogClass;
import com.alrolix.fm.dialogs.DemoExpiredDialog;
import com.alrolix.fm.dialogs.DetailsDialog;
import com.alrolix.fm.dialogs.ExitDialog;
import com.alrolix.fm.dialogs.FileIndexDialog;
import com.alrolix.fm.dialogs.FileNameDialog;
import com.alrolix.fm.dialogs.FilterDialog;
import com.alrolix.fm.dialogs.PasswordDialog;
import com.alrolix.fm.dialogs.PaymentDialog;
import com.alrolix.fm.dialogs.SortDialog;
import com.alrolix.fm.dialogs.TabsDialog;
import com.alrolix.fm.dialogs.WhyAdsDialog;
import com.alrolix.fm.dialogs.ZipNameDialog;
import com.alrolix.fm.helper.AppStartInstance;
import com.alrolix.fm.helper.AppStartInstance.AppStart;
import com.alrolix.fm.helper.DBHelper;
import com.alrolix.fm.helper.DateComparator;
import com.alrolix.fm.helper.DateComparatorDes;
import com.alrolix.fm.helper.FileOpen;
import com.alrolix.fm.helper.NameComparator;
import com.alrolix.fm.helper.NameComparatorDes;
import com.alrolix.fm.helper.RecursiveFileObserver;
import com.alrolix.fm.helper.SizeComparator;
import com.alrolix.fm.helper.SizeComparatorDes;
import com.alrolix.fm.listeners.MyListeners;
import com.alrolix.fm.listeners.WriteListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

public class FileBrowserIcon extends Activity implements WriteListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, MyListeners, SearchView.OnQueryTextListener {
	/**
	 * Maps a type name to its configuration row. checkAppStatus loads it from db only while it is
	 * null, so, being static, it is loaded once per process. addFiletoList matches file extensions
	 * against the comma-separated values in these rows.
	 */
	public static HashMap<String, AppConfig> appConfig=null;
	
	/**
	 * Only "list" selects the list adapter in fill; any other value builds the grid. The value is
	 * saved in onDestroy and read back in loadSharedPref.
	 */
	public static String displayMode="list";
	
	/**
	 * Rows currently on screen. fill and fillSearch clear it, add the matching files, sort, and
	 * then append the folders, so folders appear after files. onContextItemSelected and dialogs 3
	 * and 9 index it with pos.
	 */
	public static List<IconifiedText> directoryEntries = new ArrayList<IconifiedText>();
	/**
	 * Folders are gathered apart from files so they can be sorted on their own comparator before
	 * being appended to directoryEntries.
	 */
	public static List<IconifiedText> directoryEntries_folders = new ArrayList<IconifiedText>();
	/**
	 * One entry per grid row, each row holding two items. When the entry count is odd, the last
	 * row's second slot is null.
	 */
	public static List<IconifiedText_Grid> gridEntries= new ArrayList<IconifiedText_Grid>();
	
	public static List<IconifiedText> drawerEntries = new ArrayList<IconifiedText>();
	
	MyListeners listener;
	/**
	 * Forward history: upOneLevel pushes the directory it leaves, and the "next" button pops it to
	 * go back down. onCreate replaces the stack, so the history does not survive the activity
	 * being recreated.
	 */
	private static Stack<File> stack;
	/**
	 * Read only by onListItemClick: when it is 1, that click is swallowed and the flag drops back
	 * to 0.
	 */
	private static int flag = 0, count = 0;

	static String despath = null;

	/**
	 * Hosts either the list adapter or the grid adapter. Both the click listeners and the
	 * long-click listeners of this activity are attached to it.
	 */
	public static  ListView  fb_lv = null;
	/**
	 * Reset to false whenever dialog 12 or dialog 14 is built. While it is true, the handler
	 * ignores a conversion result with end code 1.
	 */
	public static boolean isCancelled=false;
	public static String cmd = "";
	/* Item Select and Unselect */
	public static boolean itemSelect = false;
	/**
	 * Key is the full path of a selected item; value is its row view, which is tinted orange while
	 * selected. Copy, cut, delete, zip, merge, share, details and password actions all read this
	 * map. List clicks build the key from the text view's tag and text. Grid clicks build it from
	 * currentDirectory, and grid long clicks from current_dir_path.
	 */
	public static Map<String,View> selectedItems=new HashMap<String, View>();
	private static List<View> selectedViews=new ArrayList<View>();
	private static int selectItemsCount = 0;
	/**
	 * Set to -1 before each custom dialog is shown, and the dialogs set it elsewhere. The dismiss
	 * listeners treat 1 as confirm, and the delete flow also treats 0 as cancel. Any other value
	 * leaves things as they were.
	 */
	public static int customDialogResult = -1;
	/**
	 * Comma-separated glob patterns applied to file names, not folders, by matchFilter. "*.*" lets
	 * every file through.
	 */
	public static String filter_text = "*.*";
	/* Copy Variables */
	public static boolean copy_status=false;
	/**
	 * While true, the convert button shows a toast instead of opening a new ConvertDialog.
	 */
	public static boolean conversion_status=false;
	public static boolean isDemoVersion = true;
	public static boolean isDemoExpired = false;
	/**
	 * Set by the search listener once the query is longer than two characters. QueryListenerThread
	 * clears it after starting a search, so each pause in typing triggers one search only.
	 */
	private static boolean isSearch = false;
	static boolean testFlag=true;
	/* Sort Option */
	public static String sort_opt = "Name";
	public static String sort_order="ascending";
	/**
	 * Key under which browseTo records the current folder in TabsDialog.tabs. It also appears in
	 * the drawer's "Tabs (...)" label.
	 */
	public static String tab_name = "Tab1";

	/**
	 * Reassigned each time dialog 14 is created, so they point at the views of the newest copy
	 * dialog.
	 */
	public static TextView copy_title,copy_file_name,copy_file_size,copy_file_count;

	/**
	 * Bound to the views of conversion dialog 12 each time that dialog is created.
	 */
	public static TextView up_dl_desc, up_dl_percentage, up_dl_size, up_dl_totalsize;
	/**
	 * The status line doubles as a button. setOnTouchListener opens the filter dialog when its
	 * text contains "filter", and reopens the copy progress when it contains "Copy".
	 */
	public static TextView status,file_count, availableSpace, totalSpace;
	/**
	 * Absolute path of the last target passed to browseTo. It serves as the paste destination
	 * handed to CopyAsyncTask, as the parent path stored in each list entry, and as the prefix for
	 * grid long-click paths.
	 */
	public static String current_dir_path;
	/**
	 * Changed only when browseTo receives a directory. Every refresh path (filter, sort, delete,
	 * handler code 300) browses to it again.
	 */
	public File currentDirectory = new File(Environment.getExternalStorageDirectory()+"");
	private ProgressDialog pd = null;
	/**
	 * pos indexes directoryEntries for the context menu and dialogs 3 and 9. dir_pos is the
	 * position of the last opened item; it is saved with the instance state and restored as the
	 * list selection.
	 */
	private int pos=0,dir_pos = 0;
	/**
	 * View id given to the ad banner, so that RelativeLayout rules can place the list below it.
	 */
	int adid = 100;
	/**
	 * File name reported by the last successful conversion. Dialog 9 uses it as its title and
	 * opens or shares it from the output directory.
	 */
	String openDialogPDFName = "";
	/**
	 * Overwritten with the "msg" value of every message the handler receives, even when that value
	 * is absent.
	 */
	String message = "";
	private RelativeLayout fb_rl = null;
	private LinearLayout navigation_layout = null;
	private HorizontalScrollView fb_ll = null;
	private HorizontalScrollView navigation_bar = null;
	public static DBHelper db;

	/**
	 * Titles of the last two option items selected. Choosing Paste makes Paste the current
	 * command, so dialog 14 checks previousCommand for the cut title to show "Moving Files..." and
	 * passes it to CopyAsyncTask.
	 */
	public String currentCommand = "test";
	public String previousCommand = "test";

	private String searchText = "";

	int index = 0, top = 0;

	Activity context;
	TextView home, up, next, share,filter,rename,convert,sort;
	private SearchView mSearchView;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * True while search results are on screen. Search results always use the list-style
	 * SearchListAdapter, so the list click handlers must run even in grid mode.
	 */
	private boolean showingSearchResults = false;

	IInAppBillingService mService;
	ServiceConnection mServiceConn ;
	private PaymentDialog paymentDialog;
	/**
	 * Armed by the first back press at the top level. A second press then finishes the activity,
	 * and any successful step up disarms it.
	 */
	private boolean exit_flag = false;
	/**
	 * Watches external storage recursively with db. It is created once in onStart and stopped in
	 * onDestroy.
	 */
	RecursiveFileObserver rfo = null;
	QueryListenerThread queryListener;
	SearchView searchView = null;
	/**
	 * Time of the last keystroke in the search box. QueryListenerThread waits until SEARCH_DELAY
	 * has passed since this time.
	 */
	long lastQueryTime = 0l;
	private String queryText  = "";


	/**
	 * Options menu kept from onCreateOptionsMenu. Selection handlers clear and refill it directly,
	 * so they rely on that method having run first.
	 */
	private Menu menu;
	private ShareActionProvider mShareActionProvider;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		listener = this;
		// A fresh stack per instance: the forward history starts empty after every creation.
		stack = new Stack<File>();
		db = new DBHelper(getApplicationContext());

		// Must run after db exists, since it seeds the config table on first start and then loads
		// appConfig from it.
		checkAppStatus(); // Check the app status
		
		LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Layout Inflater
		// The whole layout is inflated by hand, so every view below is looked up on this tree
		// before setContentView attaches it.
		View layou1 = inflater1.inflate(R.layout.drawer_filebrowser_list_test, null);
			
		fb_lv = (ListView) layou1.findViewById(R.id.list); // List View
		fb_rl = (RelativeLayout) layou1.findViewById(R.id.filebrowser_relative);
		fb_ll = (HorizontalScrollView) layou1.findViewById(R.id.fb_ll);
		navigation_bar = (HorizontalScrollView) layou1.findViewById(R.id.scroll_navigation);
		current_dir_path = "";

		file_count = (TextView) layou1.findViewById(R.id.file_count_id); // Number of Files
		availableSpace = (TextView) layou1.findViewById(R.id.status_text_01); // Remaining Sd Card Space
		totalSpace = (TextView) layou1.findViewById(R.id.status_text_02); // Total Sd Card Space
		status = (TextView) layou1.findViewById(R.id.status_text_03); // Status Info

		navigation_layout = (LinearLayout) layou1.findViewById(R.id.file_navigation_ll); // Scroll Linear Layout
		// Receives this activity as its callback target. setFreeSpace and setTotalSpace below
		// write the results into the two space labels.
		new FreeSpaceThread(this).start(); // Display of Free Space and Total Space
		// Debounce loop for search. It runs for the whole activity lifetime and is stopped by the
		// interrupt in onDestroy.
		queryListener = new QueryListenerThread();
		queryListener.start();

		mDrawerLayout = (DrawerLayout)layou1.findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) layou1.findViewById(R.id.drawer_list);
		// Needs mDrawerLayout and mDrawerList assigned first, because it sets the drawer adapter
		// and toggle on them.
		drawerConfig(); // Drawer List View

		// ImageLoader is a process-wide singleton, so this setup is done before any folder is
		// filled.
		imageLoaderConfig();// Image loading on async task

		home = (TextView) layou1.findViewById(R.id.home_icon_id);
		up = (TextView) layou1.findViewById(R.id.back_icon_id);
		next = (TextView) layou1.findViewById(R.id.next_icon_id);
		share = (TextView) layou1.findViewById(R.id.rate_icon_id);
		filter = (TextView) layou1.findViewById(R.id.filter_icon_id);
		rename = (TextView) layou1.findViewById(R.id.rename_icon_id);
		convert = (TextView) layou1.findViewById(R.id.convert_icon_id);
		sort = (TextView) layou1.findViewById(R.id.sort_icon_id);

		// Must come after home, up, next and the other views are looked up, since it registers
		// listeners on each of them.
		setOnTouchListener();
		setContentView(layou1);
		
		// The banner is created here but attached only in onAdLoaded, and only while the status is
		// demo.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setId(adid);
		adView.setAdSize(AdSize.SMART_BANNER);
		
		// Layout for the banner: centred horizontally below the fb_ll bar. The list is then
		// re-anchored below the banner.
		final RelativeLayout.LayoutParams lpSecond = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpSecond.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpSecond.addRule(RelativeLayout.BELOW, fb_ll.getId());

		String t_status = db.getServiceStatus("app_status");
		String t_expiry = db.getServiceStatus("expiry_status");
		Long ll = 0l;

		// For "pro", expiry_status holds an epoch-millisecond deadline written by
		// onActivityResult. Once it has passed, the status drops to "No Ads" and the expiry text
		// is reset. A non-numeric expiry throws NumberFormatException, which leaves the status
		// unchanged.
		if(t_status.equalsIgnoreCase("pro")) {
			Long t_date;
			try {
				t_date = Long.parseLong(t_expiry);
				Long currTime = new Date().getTime();

				if (currTime > t_date) {
					db.updateServiceStatus("app_status", "No Ads");
					db.updateServiceStatus("expiry_status", "3 Conversions");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// Attaches the banner only for demo status, and only if it is not already in fb_rl, so
		// later ad loads do not add it twice. fill reverses this layout change for other statuses.
		adView.setAdListener(new AdListener(){

			@Override
			public void onAdLoaded() {
				try {

					String as = db.getServiceStatus("app_status");

					if(as.equalsIgnoreCase("demo")){
						if(fb_rl.findViewById(adView.getId()) == null) {

							fb_rl.addView(adView, lpSecond);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fb_lv.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, adView.getId());
							fb_lv.setLayoutParams(params);
						}
					}

				}catch(Exception e){
					e.printStackTrace();
				}}});

		// Pro_Version flag from the "License" preferences, defaulting to 0.
		SharedPreferences lcn = getSharedPreferences("License",0);
		int state=lcn.getInt("Pro_Version", 0);
		adView.loadAd(new AdRequest.Builder().build());


		registerForContextMenu(fb_lv);

		fb_lv.setOnItemLongClickListener(this);
		fb_lv.setOnItemClickListener(this);
		fb_lv.setItemsCanFocus(true);

		// On the first run with a network, the current time is stored as the reference date. r is
		// then the number of milliseconds elapsed since that date.
		if(haveNetworkConnection()){
			SharedPreferences acd = getSharedPreferences("adClickDate",0);
			long d = acd.getLong("Date", 0l);

			if(d == 0l){
				d = new Date().getTime();
				Editor acd_ed =	acd.edit();
				acd_ed.putLong("Date", d);
				acd_ed.commit();
			}

			Long r = new Date().getTime() - d;

			 if(r > 2160000000l && state==0){
			 }
		}
		// Loaded before the first browse so that the saved view mode and sort order apply to the
		// first fill.
		loadSharedPref(); // Load the details from preference files

		// After recreation, the saved folder is restored from "curr_dir", written in
		// onSaveInstanceState. Otherwise the browser starts at the external storage root.
		if (savedInstanceState != null) {
			int dirPos = savedInstanceState.getInt("dir_pos");
			fb_lv.setSelection(dirPos);
			browseTo(new File((String) savedInstanceState.getCharSequence("curr_dir")));
		} else {
			browseToRoot();
		}
	}

	public void showToastMessage(String s) {
		// The empty-string prefix turns a null argument into the text "null" instead of failing.
		Toast.makeText(getApplicationContext(), ""+s,Toast.LENGTH_LONG).show();
	}

	/**
	 * Seeds the database on the first start only, then makes sure appConfig is loaded.
	 */
	public void checkAppStatus(){
		AppStartInstance appStart = new AppStartInstance(PreferenceManager.getDefaultSharedPreferences(context), context);
		AppStart appStatus = appStart.checkAppStart();

		// Only FIRST_TIME has a case, so later starts skip seeding. Each call below stores a type
		// name, its comma-separated extensions, and a numeric id kept as text, plus optional extra
		// fields. addFiletoList later parses that id as a drawable resource and falls back to the
		// warning icon if the lookup fails.
		switch (appStatus) {
			case FIRST_TIME:

				db.insertAppConfig("IMAGE_TYPE","jpg,png,tif,gif,jpeg,bmp",
						2130837555+"",
						"pdf");

				db.insertAppConfig("WORD_TYPE","doc,docx,dot,dotx,wpd,wps,wri",
						2130837570+"",
						"pdf","Word2Pdf");

				db.insertAppConfig("EXCEL_TYPE","xls,xlsx,xlt,xltx,xlsm,xlsb",
						2130837553+"",
						"pdf","Excel2Pdf");

				db.insertAppConfig("TEXT_TYPE","txt",
						2130837567+"",
						"pdf","");

				db.insertAppConfig("AUDIO_TYPE","mp3",
						2130837558+"");

				db.insertAppConfig("VIDEO_TYPE","mp4",
						2130837568+"");

				db.insertAppConfig("ZIP_TYPE","zip,tar,gz,7zip,rar",
						2130837573+"");

				db.insertAppConfig("PDF_TYPE","pdf",
						2130837560+"",
						"ppt");

				db.insertAppConfig("OPENOFFICE_TYPE","csv,odt",
						2130837559+"",
						"pdf","OpenOffice2Pdf");

				db.insertAppConfig("POWERPOINT_TYPE","ppt,pptx",
						2130837562+"",
						"pdf","PowerPoint2Pdf");

				db.insertAppConfig("RTF_TYPE","rtf",
						2130837565+"",
						"pdf","RichText2Pdf");

				db.insertAppConfig("HTML_TYPE","html,jsp,htm,asp,aspx",
						2130837554+"");

				db.insertAppConfig("EMAIL_TYPE","eml,mbx,msg,oft",
						2130837552+"",
						"pdf","Email2Pdf");

				db.insertAppConfig("JOURNAL_TYPE","jnt",
						2130837556+"",
						"pdf","Jnt2Pdf");

				db.insertAppConfig("LOTUS_TYPE","123,12m,wk1,wk2,wk3,lwp,mwp,sam",
						2130837557+"",
						"pdf","Lotus2Pdf");

				db.insertAppConfig("POSTSCRIPT_TYPE","ps,eps,prn",
						2130837561+"",
						"pdf","PostScript2Pdf");

				db.insertAppConfig("PROJECT_TYPE","mpp,mpt",
						2130837563+"",
						"pdf","Project2Pdf");

				db.insertAppConfig("SNAPSHOT_TYPE","snp",
						2130837566+"",
						"pdf","Snp2Pdf");

				db.insertAppConfig("VISIO_TYPE","vsd,vst",
						2130837569+"",
						"pdf","Visio2Pdf");

				db.insertAppConfig("XPS_TYPE","xps",
						2130837572+"",
						"pdf","Xps2Pdf");

				db.insertAppConfig("PUBLISHER_TYPE","pub",
						2130837564+"",
						"pdf","Publisher2Pdf");

				db.insertAppConfig("APP_TYPE","apk",
						2130837551+"");

				db.insertAppConfig("XML_TYPE","xml",
						2130837571+"");

				// Initial service state. onStart reads file_index: "N" shows the first-time
				// indexing dialog and starts the index thread.
				db.addServiceStatus("app_status","Demo");
				db.addServiceStatus("expiry_status","3 Conversions");
				db.addServiceStatus("file_index","N");
				break;
		}

		// Static and loaded only while null, so later instances reuse the map without another
		// query.
		if(appConfig == null)
			appConfig = db.getAppConfig();
	}

	public void imageLoaderConfig(){
		// Both memory and disc caching are on. The disc cache stores images as JPEG at quality 48,
		// bounded to 480 by 800.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 48, null)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void drawerConfig(){

		// Rebuilt on every drawer open (see onDrawerOpened), so the list is cleared first to avoid
		// duplicate rows.
		drawerEntries.clear(); // First clear the drawer list entries

		IconifiedText it = new IconifiedText("Files Converted", "0", getResources().getDrawable(R.drawable.ic_action_download), ""); //Menu items
		IconifiedText it1 = new IconifiedText("Converted Files", "", getResources().getDrawable(R.drawable.ic_action_collection), "");
		IconifiedText it2 = new IconifiedText("About", "", getResources().getDrawable(R.drawable.ic_action_download), "");
		IconifiedText it3 = new IconifiedText("Help", "", getResources().getDrawable(R.drawable.ic_action_download), "");
		IconifiedText it4 = new IconifiedText("Exit", "", getResources().getDrawable(R.drawable.ic_action_exit), "");
		IconifiedText it5 = new IconifiedText("Feedback", "", getResources().getDrawable(R.drawable.ic_action_download), "");
		IconifiedText it6 = new IconifiedText("Background Tasks", "", getResources().getDrawable(R.drawable.ic_action_time), "");
		IconifiedText it7 = new IconifiedText("Account", "", getResources().getDrawable(R.drawable.ic_action_account), "");
		IconifiedText it8 = new IconifiedText("Why we show Ads", "", getResources().getDrawable(R.drawable.ic_action_help), "");
		IconifiedText it9 = new IconifiedText("Recent Conversions", "", getResources().getDrawable(R.drawable.ic_action_download), "");
		IconifiedText it10 = new IconifiedText("Rate", "", getResources().getDrawable(R.drawable.ic_action_important), "");
		IconifiedText it11 = new IconifiedText("Tabs ("+tab_name+")", "", getResources().getDrawable(R.drawable.ic_action_tabs), "");
		IconifiedText it12 = new IconifiedText("About", "", getResources().getDrawable(R.drawable.ic_action_tabs), "");
		IconifiedText it13 = new IconifiedText("SDCard", "", getResources().getDrawable(R.drawable.ic_action_warning), "");

		// Only these five entries are added, in this order: Tabs, Converted Files, Account, Rate,
		// Exit. The click handler tells them apart by text, not by position.
		drawerEntries.add(it11);
		drawerEntries.add(it1);
		drawerEntries.add(it7);
		drawerEntries.add(it10);
		drawerEntries.add(it4);

		DrawerListAdapter drawerAdapter = new DrawerListAdapter(context,drawerEntries);
		mDrawerList.setAdapter(drawerAdapter);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close) {


					public void onDrawerClosed(View view) {
					}

					// Rebuilding on open refreshes the "Tabs (name)" label with the current
					// tab_name.
					public void onDrawerOpened(View drawerView) {
						drawerConfig();
					}
		};

		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				mDrawerLayout.closeDrawers();
				// Tabs is matched with contains because its label carries the tab name, for
				// example "Tabs (Tab1)".
				if(drawerEntries.get(arg2).getmText().contains("Tabs")){
					customDialogResult = -1;
					TabsDialog td = new TabsDialog(context,listener);
					td.show();
				}
				
				else if (drawerEntries.get(arg2).getmText().equalsIgnoreCase("Exit")){
					customDialogResult = -1;
					ExitDialog ed = new ExitDialog(context);
					ed.show();
					ed.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							// ExitDialog reports a 1 through customDialogResult to confirm; the
							// activity finishes only then.
							if(customDialogResult==1)
								context.finish();
						}
					});
				}
				else if (drawerEntries.get(arg2).getmText().equalsIgnoreCase("Account")){
					// callback when account icon is clicked
		    		paymentDialog = new PaymentDialog(context,db);
					paymentDialog.show();
					paymentDialog.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							if(customDialogResult==1){
								
							}							
						}
					});
				}
				else if (drawerEntries.get(arg2).getmText().equalsIgnoreCase("Converted Files")){
					
					SharedPreferences sp1 = getSharedPreferences("dirpref", MODE_PRIVATE);
		    		// Output directory from the "dirpref" preferences, defaulting to FileCM under
		    		// external storage. mkdir creates only the last level, so the parent must
		    		// already exist.
		    		String opDir = sp1.getString("opdir", Environment.getExternalStorageDirectory() + File.separator + "FileCM");
		    		if(new File(opDir).exists())
		    			browseTo(new File(opDir));
		    		else{
		    			new File(opDir).mkdir();
		    			browseTo(new File(opDir));
		    		}
				}
				else if (drawerEntries.get(arg2).getmText().equalsIgnoreCase("Why we show Ads")){
					WhyAdsDialog pd = new WhyAdsDialog(context);
					pd.show();
				}
				else if (drawerEntries.get(arg2).getmText().equalsIgnoreCase("Rate")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + getApplication().getPackageName()));
					startActivity(intent);
				}
			}
		});

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		this.getActionBar().setHomeButtonEnabled(true);
		this.getActionBar().setDisplayHomeAsUpEnabled(true); // This is for managing back icon in the action bar
	}

	public void loadSharedPref(){
		// Activity-private preferences. The current field values serve as defaults, so a first run
		// keeps list view sorted by name, ascending.
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		displayMode = sp.getString("view", displayMode);
		sort_opt = sp.getString("sort_by", sort_opt);
		sort_order= sp.getString("sort_order", sort_order);
	}

	/**
	 * Rebuilds the breadcrumb bar: one clickable TextView per path segment, tagged with the path
	 * up to and including that segment.
	 */
	public void createFileNavigationPath(File f) {
		String path = f.getAbsolutePath();
		String hintPath="/";
		// An absolute path starts with the separator, so the first part is empty. Its TextView
		// shows no text, and its click is ignored by the empty-text check below.
		String[] paths = path.split(File.separator);
		navigation_layout.removeAllViews();

		LinearLayout.LayoutParams param1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int idCounter = 0;

		try {
			for (String part : paths) {
				// The path builds up segment by segment. For "/storage/emulated/0" the tags are
				// "//", "//storage/", "//storage/emulated/" and "//storage/emulated/0/";
				// java.io.File collapses the repeated slashes when the tag is browsed.
				hintPath+=part+File.separator;
				TextView t = new TextView(getApplicationContext());
				part = part.toUpperCase();
				t.setText(""+part);
				t.setId(idCounter);
				t.setTag(hintPath);
				t.setTextSize(14);
				t.setTextColor(getResources().getColor(R.color.black));
				t.setPadding(8, 0, 8, 0);
				t.setLayoutParams(param1);
				t.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tmp = (TextView)v;
						if(!(""+tmp.getText()).equalsIgnoreCase("")){
							String path = ""+tmp.getTag();
							browseTo(new File(path));
						}
					}
				});
				// Alternating backgrounds by segment index set the crumbs apart: even indexes get
				// white1, odd ones white text on white3.
				if(idCounter%2==0){					
					t.setBackgroundColor(getResources().getColor(R.color.white1));
				}else{
					t.setTextColor(getResources().getColor(R.color.white));
					t.setBackgroundColor(getResources().getColor(R.color.white3));
				}
				navigation_layout.addView(t);
				idCounter++;
			}
			// Scrolls right by the layout's width so that the deepest segment is in view.
			navigation_bar.scrollBy(navigation_layout.getWidth(), 0);
			fb_rl.refreshDrawableState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Functionality of Menu items on main screen
	 * 
	 */
	public void setOnTouchListener() {
		status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status text selects the action: filter wording opens the filter dialog, copy
				// wording reopens progress dialog 14 while a copy runs.
				if(status.getText().toString().contains("filter")){
					customDialogResult = -1;
		    		FilterDialog fd = new FilterDialog(context,db);
		    		fd.show();
		    		fd.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							if(customDialogResult==1)
								browseTo(currentDirectory);
						}
					});
				}
				else if(status.getText().toString().contains("Copy")){
					if(copy_status){
						showDialog(14);
					}
				}
			}
		});
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going home leaves search mode, so the click handlers treat the rows as plain
				// folder entries again.
				isSearch = false;showingSearchResults=false;
				browseToRoot();
			}
		});
		up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				upOneLevel();
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the directory that upOneLevel pushed; does nothing when there is no forward
				// history.
				if (!stack.isEmpty()) {
					browseTo(stack.pop());
				}
			}
		});
		sort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(testFlag==false)
					testFlag=true;
				else
					testFlag=false;
					
				customDialogResult = -1;
				SortDialog sd = new SortDialog(context,listener);
				sd.show();
				sd.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						if(customDialogResult==1)
							browseTo(currentDirectory);
					}
				});
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Sharing works only for exactly one regular file. Folders get a hint to zip
					// them first. The selection is cleared after any outcome.
					if(selectedItems.size()==1){
						for (String path : selectedItems.keySet()) {
							File tmpFile = new File(path);
						
							if(tmpFile.isFile()){
								FileOpen.sendFile(context, tmpFile);
							}else{
								showToastMessage("Can't share folder, try Zip n Share option");
							}
						}
				}else{
					showToastMessage("Select single file to share!");
				}
					
					}catch(IOException e){
						e.printStackTrace();
					}
					resetSelect();				
	    	}
	    });
		
		rename.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int size = selectedItems.size();
				// Rename requires exactly one selected item. ConfirmDialog mode 1 receives that
				// path, and the folder is re-read on confirm.
				if(size>1||size==0){
					Toast.makeText(getApplicationContext(), "Select single file or folder to rename!",Toast.LENGTH_LONG).show();
				}else{
					customDialogResult = -1;
					for (String path : selectedItems.keySet()) {
						ConfirmDialog cdd = new ConfirmDialog(context,1,""+path);
					cdd.show();
						cdd.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								if(customDialogResult==1)
									browseTo(currentDirectory);
							}
						});
					}
				}
				resetSelect();
			}
		});
		
		convert.setOnClickListener(new OnClickListener() {
	     
	      @Override
	      public void onClick(View v) {
	       int size = selectedItems.size();
	       String as = db.getServiceStatus("app_status");
	       // Non-pro users are stopped once db.getCount() exceeds 2. The no-network branch returns
	       // before resetSelect, so the selection survives for a retry after the user enables the
	       // network.
	       if(db.getCount()>2 && !as.equalsIgnoreCase("pro")){
		     DemoExpiredDialog cod = new DemoExpiredDialog(context,db);
				cod.show();
		     resetSelect();
		    }
	       else{
		    if(!haveNetworkConnection())
		     showDialog(11);
		    else{
		     if(size==0){
		      Toast.makeText(getApplicationContext(), "Select a file to be converted",Toast.LENGTH_LONG).show();
		     }
		     else{
		      // Converting several files at once needs pro status. Pro users may convert any
		      // number of selected files.
		      if(size>1 && !as.equalsIgnoreCase("pro")){
		       Toast.makeText(getApplicationContext(), "Buy pro version to convert multiple files simultaneously",Toast.LENGTH_LONG).show();
		      }
		      else{
		    	  SharedPreferences sp1 = getSharedPreferences("dirpref", MODE_PRIVATE);
	    		  String opDir = sp1.getString("opdir", Environment.getExternalStorageDirectory() + File.separator + "FileCM");
	    		  
	    		  // Refuses to open a second ConvertDialog while conversion_status shows a
	    		  // conversion in progress.
	    		  if(conversion_status)
	    			  showToastMessage("Already conversion inprogress, please try after this");
	    		  else{
				       ConvertDialog cod = new ConvertDialog(context,opDir,listener,db);
				       cod.show();
		    	  }
			    }
		     }
		     resetSelect();
		    }
	       }
	      }
	     });
		file_count.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    	   CountSplitDialog cod = new CountSplitDialog(context,currentDirectory);
	   		   cod.show();
			}
		});
	}
	
	/**
	 * Leaves selection mode. Each highlighted view goes back to black, both collections and the
	 * count are cleared, and invalidateOptionsMenu makes onCreateOptionsMenu rebuild the normal
	 * menu.
	 */
	public void resetSelect(){
		itemSelect=false;
		this.getActionBar().setDisplayShowHomeEnabled(true);
		invalidateOptionsMenu();
		for (View v1 : selectedItems.values()) {
			v1.setBackgroundColor(getResources().getColor(R.color.black));
		}
		selectedItems.clear();
		selectedViews.clear();
		selectItemsCount = 0;
	}

	/**
	 * Switches the action bar to tab navigation with three icon-only tabs. Selecting a tab only
	 * shows its text in a toast.
	 */
	public void addTabs() {
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				Toast.makeText(getApplicationContext(), tab.getText(),Toast.LENGTH_LONG).show();
			}

			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};

		actionBar.addTab(actionBar.newTab()
				.setIcon(R.drawable.ic_action_upload)
				.setTabListener(tabListener));

		actionBar.addTab(actionBar.newTab()
				.setIcon(R.drawable.ic_action_favorite)
				.setTabListener(tabListener));

		actionBar.addTab(actionBar.newTab()
				.setIcon(R.drawable.ic_action_warning)
				.setTabListener(tabListener));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate: the position goes to setSelection and the folder to browseTo.
		outState.putInt("dir_pos", dir_pos);
		outState.putCharSequence("curr_dir", currentDirectory.getAbsolutePath());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		// A new SearchView is made on every menu rebuild, which happens after each
		// invalidateOptionsMenu, and the listeners below are attached to it again.
		searchView = new SearchView(getApplicationContext());
		searchView.setQueryHint("Search");

		menu.add(Menu.NONE, GROUP2_ITEM3, Menu.NONE, getResources().getString(R.string.search_text))
				.setIcon(R.drawable.ic_action_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The inflated menu offers a switch to the other mode: list mode gets the grid action,
		// grid mode the list action.
		if(displayMode.equalsIgnoreCase("list"))
			inflater.inflate(R.menu.main_activity_actions_grid, menu);
		else
			inflater.inflate(R.menu.main_activity_actions_list, menu);

		getActionBar().setDisplayShowTitleEnabled(false);
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				status.setText("");
				isSearch = false;

				showingSearchResults = false;
				return false;
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// Every keystroke restarts the debounce timer that QueryListenerThread checks.
				// Example: "re" only prompts for more characters; "rep" sets isSearch, and the
				// lookup starts once 1100 ms pass with no further typing.
				lastQueryTime = System.currentTimeMillis();
				queryText  = newText;
				if(newText.length() > 2){
					isSearch  = true;
					showingSearchResults  = true;
					status.setText("Searching...");
				}
				// Clearing the box leaves search mode and reloads the current folder in place of
				// the results.
				if(newText.length() == 0){
					status.setText("");
					isSearch  = false;
					showingSearchResults  = false;
					browseTo(currentDirectory);
				}else if(newText.length() <= 2){
					status.setText("Search with more than two characters");
				}
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting only hides the keyboard; the search itself is started by
				// QueryListenerThread, not by this method.
				InputMethodManager imm = (InputMethodManager) context.getSystemService(
						Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				return false; // return true if the query is handled by the listener
			}
		});

		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home icon first; other items are matched by title below.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}else{
			String itemText = ""+item.getTitle();

			// Records the command history before dispatching, so that Paste can later see whether
			// Copy or Cut came before it.
			previousCommand = currentCommand;
			currentCommand = itemText;

			// Items are matched by title against string resources, so a title change in the
			// resources also changes which branch runs.
			if(itemText.equalsIgnoreCase(getResources().getString(R.string.add_text))){
				customDialogResult = -1;
				CustomDialogClass cdd = new CustomDialogClass(this,""+current_dir_path);
				cdd.show();
				cdd.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						if(customDialogResult==1)
							browseTo(currentDirectory);
					}
				});
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.accept_text))){
				itemSelect = false ;
				menu.clear();
				this.getActionBar().setDisplayShowHomeEnabled(true);
				invalidateOptionsMenu();
				for (View v : selectedItems.values()) {
					v.setBackgroundColor(getResources().getColor(R.color.black));
				}
				selectedItems.clear();
				selectedViews.clear();
				selectItemsCount = 0;
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.copy_text))){
				Toast.makeText(getApplicationContext(), ""+itemText, Toast.LENGTH_LONG).show();
				// Copy keeps the paths in selectedItems but leaves selection mode, so clicks
				// browse instead of toggling. The menu becomes Accept, count and Paste; the user
				// then opens the destination folder and presses Paste.
				if(!copy_status){
					itemSelect = false  ;
					menu.clear();
					this.getActionBar().setDisplayShowHomeEnabled(true);
					for (View v : selectedItems.values()) {
						v.setBackgroundColor(getResources().getColor(R.color.black));
					}
					menu.add(MENU_GROUP_1, GROUP1_ITEM1, 1, getResources().getString(R.string.accept_text))
							.setIcon(getResources().getDrawable(R.drawable.ic_action_accept))
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					menu.add(MENU_GROUP_1, GROUP1_ITEM2, 2, selectItemsCount + " Selected")
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					menu.add(MENU_GROUP_2, GROUP2_ITEM2, 3, getResources().getString(R.string.paste_text))
							.setIcon(getResources().getDrawable(R.drawable.ic_action_paste))
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.copy_status_text), Toast.LENGTH_LONG).show();
				}
			}else if(itemText.equalsIgnoreCase(getResources().getString(R.string.cut_text))){
				Toast.makeText(getApplicationContext(), ""+itemText, Toast.LENGTH_LONG).show();
				// Same as Copy without the copy_status check. The move is told apart later through
				// previousCommand.
				itemSelect = false  ;
				menu.clear();
				this.getActionBar().setDisplayShowHomeEnabled(true);
				for (View v : selectedItems.values()) {
					v.setBackgroundColor(getResources().getColor(R.color.black));
				}
				menu.add(MENU_GROUP_1, GROUP1_ITEM1, 1, getResources().getString(R.string.accept_text))
						.setIcon(getResources().getDrawable(R.drawable.ic_action_accept))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(MENU_GROUP_1, GROUP1_ITEM2, 2, selectItemsCount + " Selected")
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menu.add(MENU_GROUP_2, GROUP2_ITEM2, 3, getResources().getString(R.string.paste_text))
						.setIcon(getResources().getDrawable(R.drawable.ic_action_paste))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}else if(itemText.equalsIgnoreCase(getResources().getString(R.string.share_text))){
				showToastMessage("Share");
			}else if(itemText.equalsIgnoreCase(getResources().getString(R.string.delete_text))){
				customDialogResult = -1;
				ConfirmDialog cdd = new ConfirmDialog(this);
				cdd.show();
				cdd.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						// On confirm, one DeleteFile thread starts per selected path. Repeated
						// showDialog(0) calls reuse the one managed progress dialog.
						if(customDialogResult==1){
							itemSelect = false;
							final ArrayList<Thread> deletes = new ArrayList<Thread>();
							for (String path : selectedItems.keySet()) {
								DeleteFile df = new DeleteFile(handler,new File(path));
								df.start();
								deletes.add(df);
								showDialog(0);
							}
							// The completion message is prepared here, while the threads run.
							// deleteCode true makes the handler show "Deleted", close the progress
							// dialog and re-read the folder.
							final Message m = handler.obtainMessage();
							Bundle b = new Bundle();
							b.putBoolean("deleteCode", true); 
							b.putInt("end", 2);
							m.setData(b);
							// Reported once every delete has finished.
							new Thread() {
								@Override
								public void run() {
									// Waits on each delete thread in turn. An interrupted join is
									// ignored and the loop moves on to the next thread, so the
									// message is sent in every case.
									for (Thread t : deletes)
										try {
											t.join();
										} catch (InterruptedException e) {
										}
									handler.sendMessage(m);
								}
							}.start();

							// The DeleteFile threads already hold their File objects, so the
							// selection can be cleared at once. A dismissal that is neither 1 nor
							// 0 keeps the selection.
							selectedItems.clear();
							selectedViews.clear();
							invalidateOptionsMenu();
							selectItemsCount = 0;
							getActionBar().setDisplayShowHomeEnabled(true);
						}if(customDialogResult==0){
							resetSelect();
						}
					}
				});				
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.search_text))){
				Toast.makeText(getApplicationContext(), "Search", Toast.LENGTH_SHORT).show();
				menu.removeGroup(R.id.group1);
			}else if(itemText.equalsIgnoreCase(getResources().getString(R.string.filter_text))){
				customDialogResult = -1;
	    		FilterDialog fd = new FilterDialog(this,db);
	    		fd.show();
	    		fd.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						if(customDialogResult==1)
							browseTo(currentDirectory);
					}
				});
			}else if(itemText.equalsIgnoreCase(getResources().getString(R.string.refresh_text))){
				browseTo(currentDirectory);
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.settings_text))){
	    		
	    	}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.grid_text))){
	    		// Switching mode refreshes the menu, flipping the toggle action, and refills the
	    		// folder with the other adapter.
	    		displayMode="grid";
	    		this.invalidateOptionsMenu();
	    		browseTo(currentDirectory);
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.list_text))){
				displayMode="list";
				this.invalidateOptionsMenu();
	    		browseTo(currentDirectory);
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.paste_text))){
				itemSelect = false;
				menu.clear();
				this.getActionBar().setDisplayShowHomeEnabled(true);
				invalidateOptionsMenu();
				// The first showDialog(14) runs onCreateDialog, which builds and starts
				// CopyAsyncTask before the selection is cleared on the next lines.
				showDialog(14);
				selectedItems.clear();
				selectedViews.clear();
				selectItemsCount = 0;
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.details_text))){
				DetailsDialog dd = null;
				// One DetailsDialog opens per selected path.
				for (String path : selectedItems.keySet()) {
					dd = new DetailsDialog(context,path);
					dd.show();
				}
				resetSelect();				
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.compress_text))){
				
				// The last argument tells ZipNameDialog whether to share the archive afterwards;
				// Compress & Share passes true.
				ZipNameDialog znd = new ZipNameDialog(context,currentDirectory.getPath(),listener,selectedItems,false);
				znd.show();
				resetSelect();
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.compress_share_text))){
				
				ZipNameDialog znd = new ZipNameDialog(context,currentDirectory.getPath(),listener,selectedItems,true);
				znd.show();
				resetSelect();
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.merge_text))){
				
				menu.clear();
				invalidateOptionsMenu();
				// Merging needs at least two items. The output goes to FileCM under external
				// storage, not to the current folder.
				if(selectedItems.size()<2){
					showToastMessage("Please select atleast two files to be merged");
				}else{
					FileNameDialog znd = new FileNameDialog(context,Environment.getExternalStorageDirectory()+File.separator+"FileCM",listener,selectedItems);
					znd.show();
				}
				resetSelect();
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.set_pwd_text))){
				
				menu.clear();
				invalidateOptionsMenu();
				// Setting or removing a password takes one file. With nothing selected the loop
				// simply opens no dialog.
				if(selectedItems.size()>1){
					showToastMessage("Please select single file!");
				}else{
					for (String path : selectedItems.keySet()) {
						PasswordDialog pd = new PasswordDialog(context,path,this,Constants.ENCRYPT);
						pd.show();
					}
				}
				resetSelect();
			}
			else if(itemText.equalsIgnoreCase(getResources().getString(R.string.rm_pwd_text))){
				
				menu.clear();
				invalidateOptionsMenu();
				if(selectedItems.size()>1){
					showToastMessage("Please select single file!");
				}else{
					for (String path : selectedItems.keySet()) {
						PasswordDialog pd = new PasswordDialog(context,path,this,Constants.DECRYPT);
						pd.show();
					}
				}
				resetSelect();
			}
			return  super.onContextItemSelected(item);
		}
	}


	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The file comes from directoryEntries at pos, and srcpath is the full path that dialog 12
		// later converts.
		cmd = item.getTitle().toString();
		String dir=currentDirectory.getAbsolutePath();
		String filenm = directoryEntries.get(pos).getmText();

		SharedPreferences sp1 = getSharedPreferences("dirpref", MODE_PRIVATE);
		String op =sp1.getString("opdir", dir);

		srcpath = dir + File.separator + filenm;

		if(cmd.equals("Convert to PDF")){

			if(!haveNetworkConnection()) {
				showDialog(11);
				return false;
			} else{
				filenm = filenm.toLowerCase(); // convert the filename into lowercase
				// Lowercase base name plus ".pdf": "Report.DOCX" becomes "report.pdf".
				BackgroundAsyncTask.output_filename = filenm.substring(0, filenm.lastIndexOf("."))+".pdf";

				if(!new File(op).exists())
					new File(op).mkdir();

				double d = getDirSize(new File(srcpath))/1024; // size in KB
				// A non-zero BackgroundAsyncTask.flag marks a conversion already running;
				// otherwise dialog 12 starts a new one.
				if(BackgroundAsyncTask.flag!=0)
					Toast.makeText(getApplicationContext(), "Conversion in progress in background. Either cancel it or try once it is completed",Toast.LENGTH_LONG).show();
				else
					showDialog(12);
			}

		}else{
			if(cmd.equals("Delete")){
				showDialog(3);
			}
			if(cmd.equals("Rename")){
				showDialog(7);
			}
			if(cmd.equals("Send")){
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/pdf");
			    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(srcpath)));
			    try { 
				    	startActivity(Intent.createChooser(intent, ""+filenm.substring(1)));
			    } 
		        catch (ActivityNotFoundException ex) {
		}	}
		}
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dg = null;

		// Managed dialogs by id: 0 delete progress, 1 exit, 2 help, 3 delete one item, 4 support,
		// 6 rate, 9 conversion done, 10 image wait, 11 no internet, 12 conversion progress, 13
		// upgrade, 14 copy progress. Ids 12 and 14 start their work in here, so the work begins
		// only when the dialog is created, not when a kept dialog is shown again.
		switch (id) {
			case 0:
				pd = new ProgressDialog(this);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage("Deleting, Please Wait...");
				// Not cancellable: it stays until the handler removes it on end code 2.
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				dg = pd;
				break;
			case 1:
				dg = new AlertDialog.Builder(this).create();
				dg.setIcon(R.drawable.exit);
				dg.setTitle("Confirm Exit");
				dg.setMessage("Do you want to exit?");
				dg.setButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								finish();
							}
						});
				dg.setButton2("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				break;
			case 2:
				dg = new AlertDialog.Builder(this).create();
				dg.setIcon(R.drawable.about);
				dg.setTitle("How to Use");
				dg.setMessage("\nSupports conversion of ms word file formats (doc,docx etc) to PDF format"+
						"\n\n1. Set the default output directory using menu option"+
						"\n\n2. Browse and long click on the file name and choose 'Convert to PDF' option"+
						"\n\n3. Output file will be placed in the output location"+
						"\n\n4. This app only shows the PDF and word files" +
						"\n\n5. Click on the file to display contents (need appropriate reader software)" +
						"\n\n\nIf you find this app useful, do rate and leave comment in market");

				dg.setButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						removeDialog(2);
					}
				});

				dg.setButton2("Rate",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(2);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("market://details?id="+getApplication().getPackageName()));
								startActivity(intent);
							}
						});
				break;
			case 3: // Delete
				dg = new AlertDialog.Builder(this).create();
				dg.setIcon(R.drawable.ic_warning);
				dg.setTitle("Delete");

				// Path captured when the dialog is created, from the entry at pos.
				final String dir = currentDirectory.getAbsolutePath();
				final String filenm = directoryEntries.get(pos).getmText();

				File filepath = new File(dir + File.separator + filenm);
				if (filepath.isFile()) {
					dg.setMessage("Do you want to delete this File?");
				} else {
					dg.setMessage("Do you want to delete this Folder?");
				}

				dg.setButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// This single-item delete passes no handler to DeleteFile, unlike
								// the menu delete, which passes the activity's handler.
								DeleteFile df = new DeleteFile(null, new File(dir
										+ File.separator + filenm));
								df.start();
								removeDialog(3);
								showDialog(0);
							}
						});
				dg.setButton2("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(3);
							}
						});
				break;
			case 4: // Support the app
				dg = new AlertDialog.Builder(this).create();
				dg.setTitle("Support the App");
				dg.setMessage("If you find this app useful then support it by making the donations  \n\n1. Paypal: Send your donations to donations@mail.example\n\n2. Easiest way to support this app is just click on the ads, needs internet connection\n(You will not be charged for this)");
				dg.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(4);
							}
						});
				break;

			case 6: // Rate
				// The prompt time is stored as soon as the dialog is built, whichever button is
				// pressed. "Rate Now" also stores isRated.
				final SharedPreferences.Editor reviewPreEdit = getSharedPreferences("ReviewCheck",MODE_PRIVATE).edit();
				reviewPreEdit.putLong("reviewPromptDate",new Date().getTime());
				reviewPreEdit.commit();
				dg = new AlertDialog.Builder(this).create();
				dg.setTitle("Rate the App");
				dg.setMessage("If you like the app then give some time to Rate it!!!");

				dg.setButton("Rate Now",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
			        	    intent.setData(Uri.parse("market://details?id="+getPackageName()));
			        	    startActivity(intent);
			        	    reviewPreEdit.putInt("isRated", 1);
			        	    reviewPreEdit.commit();
							removeDialog(6);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),"Make sure that Google Play is installed on your device", Toast.LENGTH_LONG).show();
						}
					}});

				dg.setButton("Remind Later",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(6);
							}
						});
				break;

			case 9:
				SharedPreferences sp = getSharedPreferences("dirpref", MODE_PRIVATE);
				// Output directory for this dialog, defaulting to word2pdf under external storage.
				final String opdir = sp.getString("opdir", Environment.getExternalStorageDirectory() + File.separator + "word2pdf");

				dg = new AlertDialog.Builder(this).create();
				dg.setIcon(R.drawable.word);

				String tmpnm = openDialogPDFName;

				dg.setTitle(""+tmpnm);

				String tmpPath = "Doc Path: " + opdir + "\n";
				dg.setMessage(tmpPath + "Word Doc Created Successfully\n" + message);

				final String filenm1 = directoryEntries.get(pos).getmText();
				dg.setButton("Open",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(9);
								// browseTo gets a file here, so it opens it through FileOpen
								// instead of listing a folder.
								browseTo(new File(opdir+File.separator+openDialogPDFName));
							}
						});

				dg.setButton2("Share",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(9);
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
							    intent.setType("application/zip");
							    intent.putExtra(Intent.EXTRA_STREAM,	Uri.fromFile(new File(opdir + "/"+ openDialogPDFName)));
							    try { 
							    	startActivity(Intent.createChooser(intent,""+openDialogPDFName));
							    } catch (ActivityNotFoundException ex) {}
							}
						});

				dg.setButton3("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(9);
							}
						});

				break;

			case 10: 
				dg = new AlertDialog.Builder(this).create();
				dg.setIcon(R.drawable.info);
				dg.setTitle("Info");
				dg.setMessage("Creating Images, Please Wait...\nThis may take few minutes based on file size");

				dg.setButton("Continue in Background",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(10);
							}
						});
				break;
			case 11:
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.no_internet_dialog, null);

				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(layout); // Provide layout xml
				dg = builder.create();
				Button yes = (Button) layout.findViewById(R.id.btn_yes);
				Button no = (Button) layout.findViewById(R.id.btn_no);

				yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						removeDialog(11);
						// Opens the system wireless settings so the user can connect.
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				});

				no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						removeDialog(11);
					}
				});
				break;
			case 12:
				// Clears any earlier cancel so the handler accepts this conversion's result.
				isCancelled = false;
				LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout1 = inflater1.inflate(R.layout.conversion_dialog, null);

				up_dl_desc = (TextView) layout1.findViewById(R.id.up_dl_desc);
				up_dl_percentage = (TextView) layout1.findViewById(R.id.up_dl_percentage);
				up_dl_size = (TextView) layout1.findViewById(R.id.up_dl_size);

				final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setView(layout1); // Provide layout xml
				dg = builder1.create();

				SharedPreferences sp1 = getSharedPreferences("dirpref", MODE_PRIVATE);
				String opDir = sp1.getString("opdir", Environment.getExternalStorageDirectory() + File.separator + "FileCM");
				
				// Converts srcpath, set by onContextItemSelected, into the output directory. The
				// task reports to the handler with end code 1.
				new BackgroundAsyncTask(srcpath, opDir, handler).execute();

				break;

			case 13: // Buy pro version
				dg = new AlertDialog.Builder(this).create();
				dg.setTitle("Buy Pro Version - $1.99");
				dg.setMessage("Can not process files greater than 512KB.\nBuy pro version for the same");

				dg.setButton("Buy Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							removeDialog(13);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=fts.word2pdf.pro"));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),"Make sure that Google Play is installed on your device", Toast.LENGTH_LONG).show();
						}
					}
				});
				dg.setButton2("Continue Demo version",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								removeDialog(13);
							}
						});
				break;
			
			case 14: // Copy files to clicked folder
	    				
				isCancelled = false;
				LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout2 = inflater2.inflate(R.layout.copy_dialog, null);
				
				copy_title = (TextView) layout2.findViewById(R.id.txt_dia);
				copy_file_name = (TextView) layout2.findViewById(R.id.copy_file);
				copy_file_size = (TextView) layout2.findViewById(R.id.copy_size);
				copy_file_count = (TextView) layout2.findViewById(R.id.copy_count);
				
				Button background = (Button) layout2.findViewById(R.id.btn_yes);
				Button cancel = (Button) layout2.findViewById(R.id.btn_no);
				
				if(previousCommand.equalsIgnoreCase(getResources().getString(R.string.cut_text)))
					copy_title.setText("Moving Files...");
				
				// Copies or moves the selected paths into current_dir_path. previousCommand tells
				// the task whether it is a copy or a cut, and the handler hears end code 3 when it
				// is done.
				final CopyAsyncTask copyTask = new CopyAsyncTask(selectedItems,""+current_dir_path,handler,getApplicationContext(),previousCommand,this);
				
				background.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Kept, so that a tap on the status line shows this copy's progress again.
						dismissDialog(14);
					}
				});
				
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Removes the dialog and stops the task both through its own flag and
						// through AsyncTask cancellation with interrupt.
						removeDialog(14);
						copyTask.setCancel(true);
						copyTask.cancel(true);
					}
				});
				
				final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setView(layout2); // Provide layout xml
				dg = builder2.create();
	    		
				copyTask.execute();
	    		break;
		}
	
		return dg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1001 carries the in-app billing result. INAPP_PURCHASE_DATA is JSON with
		// productId and purchaseToken.
		if (requestCode == 1001) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");

					String token = jo.getString("purchaseToken");

					showToastMessage("Congratulations! You have purchased the " +sku+" extension for the service");

					// Subscription lengths in milliseconds: 365 × 86,400,000 = 31,536,000,000 per
					// year, times 3 and 5 for the longer plans.
					Long yr1 = 31536000000l;
					Long yr3 = 94608000000l;
					Long yr5 = 157680000000l;

					Date d1 = new Date();

					if(sku.equalsIgnoreCase("1_year")){
						d1 = new Date(new Date().getTime()+yr1);
					}else if(sku.equalsIgnoreCase("3_year")){
						d1 = new Date(new Date().getTime()+yr3);
					}else if(sku.equalsIgnoreCase("5_year")){
						d1 = new Date(new Date().getTime()+yr5);
					}

					// "go_pro" sets "No Ads" with no expiry. Any other sku sets "Pro" and stores
					// the deadline that onCreate checks. An unrecognised sku keeps d1 at the
					// current time, so its deadline is now.
					if(sku.equalsIgnoreCase("go_pro")){
						db.updateServiceStatus("app_status", "No Ads");
					}else{
						db.updateServiceStatus("app_status", "Pro");
						db.updateServiceStatus("expiry_status", d1.getTime()+"");
					}

					// The payment dialog is rebuilt so it shows the new status. browseTo then
					// refills the folder, which removes the banner for non-demo statuses.
					if(paymentDialog != null){
						paymentDialog.dismiss();
						paymentDialog = new PaymentDialog(context,db);
						paymentDialog.show();
					}
					browseTo(currentDirectory);
					
					} catch (Exception e) {
				showToastMessage("Trasaction failed " + e);
				e.printStackTrace();
			}
		}
	}
}

	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// True when any network whose type name is WIFI or MOBILE reports it is connected.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	private boolean haveWifiConnection() {
		boolean haveConnectedWifi = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
		}
		return haveConnectedWifi;
	}

	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		super.onConfigurationChanged(_newConfig);
		// Refills the folder for the new configuration and restores the last opened position.
		browseTo(currentDirectory);
		fb_lv.setSelection(dir_pos);
	}

	@Override
	protected void onDestroy() {
		// Saves view mode and sort options for loadSharedPref on the next start.
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("view", displayMode);
		editor.putString("sort_by", sort_opt);
		editor.putString("sort_order", sort_order);
		editor.putString("curr_dir", currentDirectory.toString());

		editor.commit();
		// The interrupt breaks QueryListenerThread out of its sleep, and it returns.
		queryListener.interrupt();
		if (rfo != null)
			rfo.stopWatching();
		super.onDestroy();
	}

	private void browseToRoot() {
		browseTo(new File(Environment.getExternalStorageDirectory() + ""));
	}

	private boolean upOneLevel() {
		// Returns false at "/" or when there is no parent; onBackPressed uses that to arm the
		// exit. Otherwise the current folder is pushed for the "next" button.
		if (currentDirectory.getParent() != null
				&& !currentDirectory.toString().equals("/")) {
			stack.push(currentDirectory);
			browseTo(currentDirectory.getParentFile());
			return true;
		} else
			return false;
	}

	public void browseTo(final File aDirectory) {

		// Hides the keyboard so it does not cover the new listing.
		if (searchView != null) {

			InputMethodManager imm = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}

		if (aDirectory.isDirectory()) {
			int count = 0;
			// The count covers every name, including those starting with "." that fill leaves out.
			// A folder holding ".nomedia" and "a.pdf" shows 2 but lists one row. list() gives null
			// for an unreadable folder, which counts as 0.
			String[] file_list = aDirectory.list();
			if (file_list != null)
				count = file_list.length; // For getting file count
			file_count.setText(count + ""); // Setting filecount value
		}
		createFileNavigationPath(aDirectory);
		current_dir_path = aDirectory.getAbsolutePath();

		if (aDirectory.isDirectory()) {
			// Remembers the folder for the active tab and becomes the folder that all refreshes
			// reload.
			TabsDialog.tabs.put(tab_name,aDirectory.getPath());
			currentDirectory = aDirectory;
			fill(aDirectory.listFiles());
		} else {
			try {
				// A non-directory is opened with an external viewer, and currentDirectory stays as
				// it was.
				FileOpen.openFile(context,aDirectory);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),"Error while opening file", Toast.LENGTH_LONG).show();
			}
		}
	}

	FileObserver observer;
	String srcpath;
	/**
	 * Quiet period in milliseconds before a typed query is searched.
	 */
	private static final long SEARCH_DELAY = 1100;
	/**
	 * Menu.FIRST is 1, so the group-one item ids run 1 to 12. The group-two ids 21 to 23 stay
	 * apart from them. removeItem and findItem depend on every id being unique.
	 */
	static final int MENU_GROUP_1 = Menu.FIRST;
	static final int MENU_GROUP_2 = 2;

	static final int GROUP1_ITEM1 = MENU_GROUP_1 + 0;
	static final int GROUP1_ITEM2 = MENU_GROUP_1 + 1;
	static final int GROUP1_ITEM3 = MENU_GROUP_1 + 2;
	static final int GROUP1_ITEM4 = MENU_GROUP_1 + 3;
	static final int GROUP1_ITEM5 = MENU_GROUP_1 + 4;
	static final int GROUP1_ITEM6 = MENU_GROUP_1 + 5;
	static final int GROUP1_ITEM7 = MENU_GROUP_1 + 6;
	static final int GROUP1_ITEM8 = MENU_GROUP_1 + 7;
	static final int GROUP1_ITEM9 = MENU_GROUP_1 + 8;
	static final int GROUP1_ITEM10 = MENU_GROUP_1 + 9;
	static final int GROUP1_ITEM11 = MENU_GROUP_1 + 10;
	static final int GROUP1_ITEM12 = MENU_GROUP_1 + 11;

	static final int GROUP2_ITEM1 = 21;
	static final int GROUP2_ITEM2 = 22;
	static final int GROUP2_ITEM3 = 23;

	/**
	 * Rebuilds directoryEntries for one folder and installs the list or grid adapter.
	 */
	private void fill(File[] files) {
		try {
			directoryEntries.clear();
			gridEntries.clear();
			directoryEntries_folders.clear();

			// Any status but demo removes the banner and re-anchors the list below fb_ll,
			// reversing onAdLoaded.
			if (!db.getServiceStatus("app_status").equalsIgnoreCase("demo")) {
				if (fb_rl.findViewById(adView.getId()) != null) {
					fb_rl.removeView(adView);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fb_lv.getLayoutParams();
					params.addRule(RelativeLayout.BELOW, fb_ll.getId());
					fb_lv.setLayoutParams(params);
				}
			}
			int currentPathStringLenght = currentDirectory.getAbsolutePath().length();

			if (files != null) {
				for (File file : files) {
					try {
						// Strips the parent path: in "/sdcard", "/sdcard/a.txt" yields "/a.txt",
						// then "a.txt". At "/" the prefix is just "/", so the result is already
						// bare and no second strip runs.
						String nm = file.getAbsolutePath().substring(currentPathStringLenght);

						if (!currentDirectory.toString().equals("/"))
							nm = nm.substring(1);

						String file_size = "";
						// Files show their size in bytes, made from a double, so 1234 bytes reads
						// "1234.0". Folders show an item count instead.
						if (file.isFile())
							file_size = "" + getDirSize(file);
						
						// Names starting with "." are hidden. An empty name makes charAt throw,
						// and the per-file catch skips that entry.
						if(nm.charAt(0) != '.') {
							if (file.isDirectory()) {
								// list() is null for an unreadable folder. The resulting exception
								// is caught by the per-file try, so that folder is left out.
								int count = file.list().length;
								if (count > 1)
									file_size = count + " items";
								else
									file_size = count + " item";
								directoryEntries_folders.add(new IconifiedText(nm, file_size, getResources().getDrawable(R.drawable.folder), current_dir_path + "", file.lastModified() + ""));
							} else {
								// The name filter applies to files only; folders always stay
								// visible so navigation keeps working.
								if (matchFilter(nm)) {
									addFiletoList(nm, file, file_size);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}

			if (sort_opt.equalsIgnoreCase("name")) {
				if (sort_order.equalsIgnoreCase("ascending")) {
					Collections.sort(directoryEntries, new NameComparator());
					Collections.sort(directoryEntries_folders, new NameComparator());
				} else {
					Collections.sort(directoryEntries, new NameComparatorDes());
					Collections.sort(directoryEntries_folders, new NameComparatorDes());
				}
			} else if (sort_opt.equalsIgnoreCase("size")) {
				if (sort_order.equalsIgnoreCase("ascending")) {
					Collections.sort(directoryEntries, new SizeComparator());
					// Folder sizes are item-count text, so size sorting orders folders by name
					// instead.
					Collections.sort(directoryEntries_folders, new NameComparator());
				}else {
					Collections.sort(directoryEntries, new SizeComparatorDes());
					Collections.sort(directoryEntries_folders, new NameComparatorDes());
				}
			} else if (sort_opt.contains("Date")){
				if (sort_order.equalsIgnoreCase("ascending")) {
					Collections.sort(directoryEntries, new DateComparator());
					Collections.sort(directoryEntries_folders, new DateComparator());
				} else {
					Collections.sort(directoryEntries, new DateComparatorDes());
					Collections.sort(directoryEntries_folders, new DateComparatorDes());
				}
			}else {
				Toast.makeText(getApplicationContext(),"other", Toast.LENGTH_LONG).show();
				Collections.sort(directoryEntries, new NameComparator());
				Collections.sort(directoryEntries_folders, new NameComparator());
			}

			directoryEntries.addAll(directoryEntries_folders);
			if (!displayMode.equalsIgnoreCase("list")) {
				// Pairs consecutive entries into grid rows: five entries make rows (1,2), (3,4),
				// (5,null).
				Iterator<IconifiedText> i = directoryEntries.iterator();
				while (i.hasNext()) {
					IconifiedText it1 = i.next();
					IconifiedText it2 = null;

					if (i.hasNext())
						it2 = i.next();

					IconifiedText_Grid gridRow = new IconifiedText_Grid(it1, it2);
					gridEntries.add(gridRow);
				}
				// The adapter gets a copy of the rows, so later clears of gridEntries leave it
				// untouched.
				GridAdapter gridAdapter = new GridAdapter(context, this, new ArrayList(gridEntries));

				// Fast scroll is turned off while the adapter changes and turned on again
				// afterwards.
				fb_lv.setFastScrollEnabled(false);
				fb_lv.setAdapter(gridAdapter);
				fb_lv.setFastScrollAlwaysVisible(true);
				fb_lv.setFastScrollEnabled(true);
			} else {
				IconifiedTextListAdapter itla = new IconifiedTextListAdapter(this);
				itla.setListItems(directoryEntries);
				fb_lv.setAdapter(itla);
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Same build as fill, but for search hits from many folders. Each row keeps its own parent
	 * path, and the list style is used in every view mode.
	 */
	private void fillSearch(File[] files) {

		directoryEntries.clear();
		gridEntries.clear();
		directoryEntries_folders.clear();

		// Only "pro" removes the banner here.
		if (db.getServiceStatus("app_status").equalsIgnoreCase("pro")) {
			if(fb_rl.findViewById(adView.getId()) != null){
				fb_rl.removeView(adView);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fb_lv.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, fb_ll.getId());
				fb_lv.setLayoutParams(params);
			}
		}
		file_count.setText("" + files.length);
		if (files != null) {
			for (File file : files) {
				String nm = file.getName();

				String file_size = "";
				if (file.isFile())
					file_size = "" + getDirSize(file);

				if (file.isDirectory()) {
					// Only folders are checked for a leading "." here; files go straight to the
					// name filter.
					if(nm.charAt(0) != '.') {
						String[] list = file.list();
						// An unreadable folder gives a null list and counts as 0 items.
						int count = list == null ? 0 : list.length;
						if (count > 1)
							file_size = count + " items";
						else
							file_size = count + " item";
						directoryEntries_folders.add(new IconifiedText(nm,
								file_size,
								getResources().getDrawable(R.drawable.folder),
								file.getParent()+"", file.lastModified()+""));
					}
				} else {
					if (matchFilter(nm)) {
						addFiletoListSearch(nm, file, file_size);
					}
				}
			}
		}

		if (sort_opt.equalsIgnoreCase("name")) {
			if (sort_order.equalsIgnoreCase("ascending")) {
				Collections.sort(directoryEntries, new NameComparator());
				Collections.sort(directoryEntries_folders, new NameComparator());
			} else {
				Collections.sort(directoryEntries, new NameComparatorDes());
				Collections.sort(directoryEntries_folders, new NameComparatorDes());
			}
		} else if (sort_opt.equalsIgnoreCase("size")) {
			if (sort_order.equalsIgnoreCase("ascending")) {
				Collections.sort(directoryEntries, new SizeComparator());
				Collections.sort(directoryEntries_folders, new NameComparator());
			}else {
				Collections.sort(directoryEntries, new SizeComparatorDes());
				Collections.sort(directoryEntries_folders, new NameComparatorDes());
			}			
		} else if (sort_opt.contains("Date")){
			if (sort_order.equalsIgnoreCase("ascending")) {
				Collections.sort(directoryEntries, new DateComparator());
				Collections.sort(directoryEntries_folders, new DateComparator());
			} else {
				Collections.sort(directoryEntries, new DateComparatorDes());
				Collections.sort(directoryEntries_folders, new DateComparatorDes());
			}
		} else {
			Toast.makeText(getApplicationContext(),"other", Toast.LENGTH_LONG).show();
			Collections.sort(directoryEntries, new NameComparator());
			Collections.sort(directoryEntries_folders, new NameComparator());
		}

		directoryEntries.addAll(directoryEntries_folders);

			// SearchListAdapter is used in every mode, which is why showingSearchResults routes
			// clicks to the list handlers.
			SearchListAdapter itla = new SearchListAdapter(this);
			itla.setListItems(directoryEntries);
			fb_lv.setAdapter(itla);
	}

	/**
	 * Picks the icon for a file from appConfig and adds its row to directoryEntries.
	 */
	public void addFiletoList(String nm, File file, String file_size) {

		String ext = "";
		try{
			// Text after the last dot, lowercased. A name with no dot gives the whole name:
			// "README" becomes "readme".
			ext = nm.substring(nm.lastIndexOf(".") + 1).toLowerCase();
		}catch(Exception e){
			e.printStackTrace();
		}
		Iterator it = appConfig.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			AppConfig config = appConfig.get(name);
			String value = config.getValue();
			String id = config.getRes_id();

			// Commas on both sides make only whole extensions match: ",doc,docx," contains
			// ",docx," and ",doc,", but ",docx," does not contain ",doc,". The first matching row
			// wins, in HashMap iteration order.
			if (("," + value + ",").contains("," + ext + ",")) {
				Drawable icon = null;
				if (config.getName()
						.equalsIgnoreCase("APP_TYPE")) {
					String filePath = file.getPath();
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageArchiveInfo(filePath,
									PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						final ApplicationInfo appInfo = packageInfo.applicationInfo;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							// Pointing both source dirs at the archive lets loadIcon read the icon
							// from the uninstalled APK.
							appInfo.sourceDir = filePath;
							appInfo.publicSourceDir = filePath;
						}
						icon = appInfo.loadIcon(context
								.getPackageManager());
					}
					
				} else if (config.getName().equalsIgnoreCase("VIDEO_TYPE")) {
					Bitmap bMap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND); 
					icon = new BitmapDrawable(getResources(), bMap);
				} else {
					try{
						// The stored id is parsed as a drawable resource. A parse or lookup
						// failure falls back to the warning icon.
						icon = getResources().getDrawable(Integer.parseInt(id));
					}catch(Exception e){
						icon = getResources().getDrawable(R.drawable.ic_action_warning);
					}
				}
				directoryEntries.add(new IconifiedText(nm,
						file_size, icon,current_dir_path+"", file.lastModified()+""));
				return;
			}
		}
		// No configured type matched, use the default icon
		directoryEntries.add(new IconifiedText(nm, file_size, getResources().getDrawable(R.drawable.ic_action_warning),
				current_dir_path+"", file.lastModified()+""));
	}
	
	/**
	 * Same as addFiletoList for search hits. The config extensions are lowercased too, and each
	 * row's parent path comes from the file itself.
	 */
	public void addFiletoListSearch(String nm, File file, String file_size) {
		String ext = nm.substring(nm.lastIndexOf(".") + 1);
		ext = ext.toLowerCase();
		
		Iterator it = appConfig.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			AppConfig config = appConfig.get(name);
			String value = config.getValue().toLowerCase();
			String id = config.getRes_id();

			if (("," + value + ",").contains("," + ext + ",")) {
				Drawable icon = null;
				if (config.getName().equalsIgnoreCase("APP_TYPE")) {
					String filePath = file.getPath();
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageArchiveInfo(filePath,PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						final ApplicationInfo appInfo = packageInfo.applicationInfo;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							appInfo.sourceDir = filePath;
							appInfo.publicSourceDir = filePath;
						}
						icon = appInfo.loadIcon(context.getPackageManager());
					}
				} else if (config.getName().equalsIgnoreCase("VIDEO_TYPE")) {
					Bitmap bMap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
					icon = new BitmapDrawable(getResources(), bMap);
				} else {
					try{
						icon = getResources().getDrawable(Integer.parseInt(id));
					}catch(Exception e){
						icon = getResources().getDrawable(R.drawable.ic_action_warning);
					}
				}
				directoryEntries.add(new IconifiedText(nm,file_size, icon,file.getParent()+"", file.lastModified()+""));
				return;
			}
		}
		// No configured type matched, use the default icon
		directoryEntries.add(new IconifiedText(nm, file_size, getResources().getDrawable(R.drawable.ic_action_warning),
				file.getParent()+"", file.lastModified()+""));
	}
	
	/**
	 * Decodes an image scaled so its longer side is near size.
	 */
	public static Bitmap decodeFile(String file, int size){

	    // Decode image size
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    // First pass reads only the dimensions, allocating no pixels.
	    o.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(file,o);

	    int i = (o.outHeight > o.outWidth) ? o.outHeight : o.outWidth;

	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	    // Integer ratio of the longer side to size: 4000×3000 with size 500 gives 8. A smaller
	    // image gives 0, which BitmapFactory treats as 1, and size 0 throws ArithmeticException.
	    o2.inSampleSize = i / size;

	    return BitmapFactory.decodeFile(file, o2);
	}

	public boolean validateFileType(String fileName) {
		boolean isValidFileType = false;
		String[] validTypes = { "doc", "docx", "dot", "dotx","wpd","wps","wri"};
		for (int i = 0; i < validTypes.length; i++) {
			// A case-insensitive suffix test with no dot, so "notes.wri" passes.
			if (fileName.toLowerCase().endsWith(validTypes[i])) {
				isValidFileType = true;
				break;
			}
		}
		return isValidFileType;
	}

	public boolean isLocked(String src) {
		return false;
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Toast.makeText(getApplicationContext(),v.getId()+"", Toast.LENGTH_LONG).show();
		// When flag is 1, this click is swallowed and the flag reset.
		if (flag == 1) {
			flag = 0;
		} else {
			String selectedFileString = "/";

			try {
				selectedFileString = directoryEntries.get(position).getmText();
			} catch (Exception e) {
			}

			// The ".." entry goes up one level; any other entry is opened relative to
			// currentDirectory.
			if (selectedFileString.equals("..")) {
				upOneLevel();
			} else {
				dir_pos = position;
				File clickedFile = new File(currentDirectory.getAbsolutePath()
						+ File.separator + selectedFileString);

				if (clickedFile != null)
					browseTo(clickedFile);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves selection mode, then walks up folders. At the top it needs two presses
		// to exit.
		if (itemSelect) {
			itemSelect = false;
			resetSelect();
		} else {
			boolean value = upOneLevel();
			if(value == false){
				if(exit_flag)
					context.finish();
				else{
					exit_flag = true;
					showToastMessage("Press back once more to exit");
				}
			}else
				exit_flag = false;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {
		// In grid mode, GridAdapter's own callbacks handle clicks unless search results are on
		// screen. Returning true consumes the long click.
		if(!displayMode.equalsIgnoreCase("grid") || showingSearchResults)
			onListLongClick(arg1, position);
		return true;
	}
	
	public void onListLongClick(View arg1, int position){
		// Builds the full path from the text view's tag and its text.
		TextView tv = (TextView) arg1.findViewById(R.id.filebrowser_text);
		String fileName = tv.getTag()+File.separator+tv.getText();

		// The first long press enters selection mode with this item and rebuilds the menu. A long
		// press while already selecting opens the item instead.
		if (!itemSelect) {
			current_dir_path = currentDirectory.getAbsolutePath();
			createFileNavigationPath(currentDirectory);

			Vibrator	v=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(20);
			itemSelect = true;
			selectItemsCount = 0;
			selectedItems.clear();
			selectedViews.clear();
			selectItemsCount++;
			selectedItems.put(fileName, arg1);
			selectedViews.add(arg1);
			arg1.setBackgroundColor(getResources().getColor(R.color.orange));
			
			// Menu order matters: Accept has order 1 and the count has order 2, so menu.getItem(1)
			// in the click handlers is the "N Selected" item.
			menu.clear();
			this.getActionBar().setDisplayShowHomeEnabled(false);
			menu.add(MENU_GROUP_1, GROUP1_ITEM1, 1, getResources().getString(R.string.accept_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_accept))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM2, 2, selectItemsCount + " Selected")
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM3, 3, getResources().getString(R.string.copy_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_copy))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM4, 4, getResources().getString(R.string.cut_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_cut))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(true)
				menu.add(MENU_GROUP_1, GROUP1_ITEM6, 6, getResources().getString(R.string.delete_text))
						.setIcon(getResources().getDrawable(R.drawable.ic_action_discard))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM7, 7, getResources().getString(R.string.compress_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.add(MENU_GROUP_1, GROUP1_ITEM8, 8, getResources().getString(R.string.compress_share_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

			this.mShareActionProvider = new ShareActionProvider(getApplicationContext());

			Iterator itr = selectedItems.keySet().iterator();
			boolean flg = true;
			// flg stays true only if every selected path ends in ".pdf"; the password and merge
			// actions depend on it.
			while(itr.hasNext()){
				String path = (String) itr.next();
				if(!path.toLowerCase().endsWith(".pdf")){
					flg = false;
				}
			}


			// Details and the password actions make sense only for one item, the password actions
			// only for a PDF.
			if(selectedItems.size()==1){
				menu.add(MENU_GROUP_2, GROUP2_ITEM1, 9, getResources().getString(R.string.details_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				if(flg) {
					menu.add(MENU_GROUP_1, GROUP1_ITEM10, 11, getResources().getString(R.string.set_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					menu.add(MENU_GROUP_1, GROUP1_ITEM11, 12, getResources().getString(R.string.rm_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
				menu.removeItem(GROUP1_ITEM9);
			}else{
				menu.removeItem(GROUP2_ITEM1);
				menu.removeItem(GROUP1_ITEM10);
				menu.removeItem(GROUP1_ITEM11);
			}
		} else {
			String selectedFileString = fileName;
			if (selectedFileString.equals("..")) {
				upOneLevel();
			} else {
				dir_pos = position;
				File clickedFile = new File(selectedFileString);

				if (clickedFile != null)
					browseTo(clickedFile);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position,
			long id) {
		if(!displayMode.equalsIgnoreCase("grid") || showingSearchResults)
			onSingleClick(arg0, v, position, id);
	}
	
	public void onSingleClick(AdapterView<?> arg0, View v, int position,
			long id) {
		TextView tv = (TextView) v.findViewById(R.id.filebrowser_text);
		
		String fileName = tv.getTag()+File.separator+tv.getText();
		
		// In selection mode a click toggles the item. Otherwise it opens the file or folder.
		if (itemSelect) {
			if (!selectedItems.containsKey(fileName)) {
				selectedViews.add(v);
				selectItemsCount++;
				selectedItems.put(fileName, v);
				v.setBackgroundColor(getResources().getColor(R.color.orange));
			} else {
				selectItemsCount--;
				selectedItems.remove(fileName);
				selectedViews.remove(v);
				v.setBackgroundColor(getResources().getColor(R.color.black));
			}
			// Item 1 is the count label placed by the long-click handler.
			menu.getItem(1).setTitle(selectItemsCount + " Selected");

			Iterator itr = selectedItems.keySet().iterator();

			boolean flg = true;
			while(itr.hasNext()){
				String path = (String) itr.next();
				if(!path.toLowerCase().endsWith(".pdf")){
					flg = false;
				}
			}

			// For several items, Details and the password actions go, and Merge is offered only
			// when all are PDFs. findItem prevents adding Merge twice.
			if (selectedItems.size() > 1) {
				menu.removeItem(GROUP2_ITEM1);
				menu.removeItem(GROUP1_ITEM10);
				menu.removeItem(GROUP1_ITEM11);

				if(flg){
					if(menu.findItem(GROUP1_ITEM9) == null) {
						if(true)
							menu.add(MENU_GROUP_1, GROUP1_ITEM9, 10, getResources().getString(R.string.merge_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					}
				}else{
					menu.removeItem(GROUP1_ITEM9);
				}
			}
			// Back to one item: Merge goes, and Details and the password actions return.
			if (selectedItems.size() == 1) {
				menu.add(MENU_GROUP_2, GROUP2_ITEM1, 9, getResources().getString(R.string.details_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				menu.removeItem(GROUP1_ITEM9);

				if(flg) {
					menu.add(MENU_GROUP_1, GROUP1_ITEM10, 11, getResources().getString(R.string.set_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					menu.add(MENU_GROUP_1, GROUP1_ITEM11, 12, getResources().getString(R.string.rm_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}

			}

		} else {
			String selectedFileString = fileName;
			if (selectedFileString.equals("..")) {
				upOneLevel();
			} else {
				dir_pos = position;
				File clickedFile = new File(selectedFileString);

				if (clickedFile != null)
					browseTo(clickedFile);
			}
		}
	}


	public void onDoubleClick(AdapterView<?> arg0, View v, final int position,
			long id) {
		
	}

	/**
	 * Drops the given key from the "pwdpref" preferences, then rebuilds dialog 4 from scratch,
	 * since removeDialog forces onCreateDialog to run again.
	 */
	public void recreateDialog(String key) {
		SharedPreferences sp = getApplicationContext()
				.getSharedPreferences("pwdpref", MODE_PRIVATE);
		Editor ed = sp.edit();
		ed.remove(key);
		ed.commit();
		removeDialog(4);
		showDialog(4);
	}

	/**
	 * Not recursive: a file gives its length in bytes, and a directory gives 0.
	 */
	double getDirSize(File dir) {
		double size = 0;
		if (dir.isFile()) {
			size = dir.length();
		}
		return size;
	}

	/**
	 * Takes bytes and converts to KB first, choosing the unit by the KB value with two decimals.
	 * Example: 5,242,880 bytes is 5120 KB, above 1024, so "5.0 MB". 1,048,576 KB marks the GB
	 * threshold.
	 */
	public static String formatSize(double sz) {
		sz = sz / 1024;
		String file_size = "";
		if (sz > 1048576) {
			double tmpValue = sz / 1048576;
			tmpValue = Math.round(tmpValue * 100);
			tmpValue = tmpValue / 100;
			file_size = String.valueOf(tmpValue) + " GB";
		} else if (sz > 1024) {
			double tmpValue = sz / 1024;
			tmpValue = Math.round(tmpValue * 100);
			tmpValue = tmpValue / 100;
			file_size = String.valueOf(tmpValue) + " MB";
		} else {
			double tmpValue = sz;
			tmpValue = Math.round(tmpValue * 100);
			tmpValue = tmpValue / 100;
			file_size = String.valueOf(tmpValue) + " KB";
		}
		return file_size;
	}
	
	@Override
	public void registerWrite(long amountOfBytesWritten) {
		
	}
	
	/**
	 * Sums the regular files under every selected path.
	 */
	public int getFileCount(){
		int count = 0;
		Iterator<String> iterator = selectedItems.keySet().iterator();
		while (iterator.hasNext()){
			String path = iterator.next();
			count +=findFileCount(new File(path));
		}
		return count;
	}
	
public int findFileCount(File dir) {
		int count = 0;
		
		// Directories add up their contents recursively, so an empty directory counts 0 and a
		// plain file counts 1.
		if (dir.isDirectory()) {
			File[] matchingFiles = dir.listFiles();
			for (File file : matchingFiles) {
				count+=findFileCount(file);
			}
		} else {
			count++;
		}
		return count;
	}

	public void findAllFiles(File dir) {

		if (dir.isDirectory()) {
			File[] matchingFiles = dir.listFiles();
			for (File file : matchingFiles) {
				findAllFiles(file);
			}
		}
	}
	
	/**
	 * Recursive copy. Each directory level is created before its children are copied, which is why
	 * a single-level mkdir is enough.
	 */
	public void copyFolder(File src, File dest)
			throws IOException {

		if (src.isDirectory()) {
			if (!dest.exists()) {
				dest.mkdir();
			}

			String files[] = src.list();

			for (String file : files) {
				File srcFile = new File(src, file);
				File destFile = new File(dest, file);
				copyFolder(srcFile, destFile);
			}

		} else {
			// Streams through a 1 KB buffer. Both streams are closed in finally, even when a write
			// fails.
			InputStream in = new FileInputStream(src);
			OutputStream out = null;
			try {
				out = new FileOutputStream(dest);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} finally {
				in.close();
				if (out != null)
					out.close();
			}
		}
	}

	@Override
	public void onGridClick_View1(View v, int position) {
		// Grid rows hold two halves with separate view ids: this one reads filebrowser_text, View2
		// reads filebrowser_text1. The path comes from currentDirectory.
		TextView tv = (TextView) v.findViewById(R.id.filebrowser_text);
		String fileName = currentDirectory.getAbsolutePath()+File.separator+tv.getText();
		if (itemSelect) {
			TextView tv1 = (TextView) v.findViewById(R.id.filebrowser_filesize);
			String s = ""+ tv1.getText();
			if (!selectedItems.containsKey(fileName)) {
				selectedViews.add(v);
				selectItemsCount++;
				selectedItems.put(fileName, v);
				v.setBackgroundColor(getResources().getColor(R.color.orange));
			} else {
				selectItemsCount--;
				selectedItems.remove(fileName);
				selectedViews.remove(v);
				v.setBackgroundColor(getResources().getColor(R.color.black));
			}
			// Same toggle and menu rules as onSingleClick; item 1 is the count label.
			menu.getItem(1).setTitle(selectItemsCount + " Selected");

			Iterator itr = selectedItems.keySet().iterator();
			boolean flg = true;
			while(itr.hasNext()){
				String path = (String) itr.next();
				if(!path.toLowerCase().endsWith(".pdf")){
					flg = false;
				}
			}
			if(selectedItems.size()>1){
				menu.removeItem(GROUP2_ITEM1);
				menu.removeItem(GROUP1_ITEM10);
				menu.removeItem(GROUP1_ITEM11);

				if(flg){
					if(menu.findItem(GROUP1_ITEM9) == null) {
						if(true)
							menu.add(MENU_GROUP_1, GROUP1_ITEM9, 10, getResources().getString(R.string.merge_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					}
				}else{
					menu.removeItem(GROUP1_ITEM9);
				}
			}

			if(selectedItems.size()==1){
				menu.removeItem(GROUP1_ITEM9);
				menu.add(MENU_GROUP_2, GROUP2_ITEM1, 9, getResources().getString(R.string.details_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				if(flg) {
					menu.add(MENU_GROUP_1, GROUP1_ITEM10, 11, getResources().getString(R.string.set_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					menu.add(MENU_GROUP_1, GROUP1_ITEM11, 12, getResources().getString(R.string.rm_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
			}
		} else {
			browseTo(new File(fileName));
		}
	}
	
	@Override
	public void onGridLongClick_View1(View arg1, final int position) {
		TextView tv = (TextView) arg1.findViewById(R.id.filebrowser_text);
		// The path is built from current_dir_path before the line below sets it again from
		// currentDirectory.
		String fileName = current_dir_path + File.separator + tv.getText();
		
		if (!itemSelect) {
			current_dir_path = currentDirectory.getAbsolutePath();
			createFileNavigationPath(currentDirectory);

			Vibrator	v=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(20);

			itemSelect = true;
			selectItemsCount = 0;
			selectedItems.clear();
			selectedViews.clear();
			selectItemsCount++;
			selectedItems.put(fileName, arg1);
			selectedViews.add(arg1);
			arg1.setBackgroundColor(getResources().getColor(R.color.orange));
			menu.clear();
			this.getActionBar().setDisplayShowHomeEnabled(false);
			menu.add(MENU_GROUP_1, GROUP1_ITEM1, 1, getResources().getString(R.string.accept_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_accept))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM2, 2, selectItemsCount + " Selected")
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM3, 3, getResources().getString(R.string.copy_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_copy))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM4, 4, getResources().getString(R.string.cut_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_cut))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(true)
				menu.add(MENU_GROUP_1, GROUP1_ITEM6, 6, getResources().getString(R.string.delete_text))
						.setIcon(getResources().getDrawable(R.drawable.ic_action_discard))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM7, 7, getResources().getString(R.string.compress_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.add(MENU_GROUP_1, GROUP1_ITEM8, 8, getResources().getString(R.string.compress_share_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

			Iterator itr = selectedItems.keySet().iterator();
			boolean flg = true;
			while(itr.hasNext()){
				String path = (String) itr.next();
				if(!path.toLowerCase().endsWith(".pdf")){
					flg = false;
				}
			}

			if(selectedItems.size()==1) {
				menu.add(MENU_GROUP_2, GROUP2_ITEM1, 9, getResources().getString(R.string.details_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				if(flg){
					menu.add(MENU_GROUP_1, GROUP1_ITEM10, 11, getResources().getString(R.string.set_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					menu.add(MENU_GROUP_1, GROUP1_ITEM11, 12, getResources().getString(R.string.rm_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
				menu.removeItem(GROUP1_ITEM9);
			}else{
				menu.removeItem(GROUP2_ITEM1);
				menu.removeItem(GROUP1_ITEM10);
				menu.removeItem(GROUP1_ITEM11);
			}

			// The hint tells the user that, once selecting, a long press opens a folder. The else
			// branch below does that.
			Toast.makeText(getApplicationContext(),"Long click on folder to open", Toast.LENGTH_LONG).show();

		} else {
			dir_pos = position;
			browseTo(new File(fileName));
		}
	}
	 
	@Override
	public void onGridClick_View2(View v, int position) {
		TextView tv = (TextView) v.findViewById(R.id.filebrowser_text1);
		String fileName = currentDirectory.getAbsolutePath()+File.separator+tv.getText();
		
		if (itemSelect) {
			TextView tv1 = (TextView) v.findViewById(R.id.filebrowser_filesize1);
			String s = ""+tv1.getText();
			if (!selectedItems.containsKey(fileName)) {
				selectedViews.add(v);
				selectItemsCount++;
				selectedItems.put(fileName, v);
				v.setBackgroundColor(getResources().getColor(R.color.orange));
			} else {
				selectItemsCount--;
				selectedItems.remove(fileName);
				selectedViews.remove(v);
				v.setBackgroundColor(getResources().getColor(R.color.black));
			}

			menu.getItem(1).setTitle(selectItemsCount + " Selected");
			Iterator itr = selectedItems.keySet().iterator();
			boolean flg = true;
			while(itr.hasNext()){
				String path = (String) itr.next();
				if(!path.toLowerCase().endsWith(".pdf")){
					flg = false;
				}
			}
			if(selectedItems.size()>1){
				menu.removeItem(GROUP2_ITEM1);
				menu.removeItem(GROUP1_ITEM10);
				menu.removeItem(GROUP1_ITEM11);
				if(flg){
					if(menu.findItem(GROUP1_ITEM9) == null){
						if(true)
							menu.add(MENU_GROUP_1, GROUP1_ITEM9, 10, getResources().getString(R.string.merge_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					}
				}else{
					menu.removeItem(GROUP1_ITEM9);
				}
			}
			if(selectedItems.size()==1){
				menu.removeItem(GROUP1_ITEM9);
				menu.add(MENU_GROUP_2, GROUP2_ITEM1, 9, getResources().getString(R.string.details_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				if(flg) {
					menu.add(MENU_GROUP_1, GROUP1_ITEM10, 11, getResources().getString(R.string.set_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					menu.add(MENU_GROUP_1, GROUP1_ITEM11, 12, getResources().getString(R.string.rm_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
			}
		} else {
			browseTo(new File(fileName));
		}
	}
	
	@Override
	public void onGridLongClick_View2(View arg1, final int position) {
		TextView tv = (TextView) arg1.findViewById(R.id.filebrowser_text1);
		String fileName = current_dir_path + File.separator + tv.getText();
		
		if (!itemSelect) {
			current_dir_path = currentDirectory.getAbsolutePath();
			createFileNavigationPath(currentDirectory);
			
			Vibrator	v=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(20);
			
			itemSelect = true;
			selectItemsCount = 0;
			
			selectedItems.clear();
			selectedViews.clear();
			
			selectItemsCount++;
			selectedItems.put(fileName, arg1);
			selectedViews.add(arg1);
			
			arg1.setBackgroundColor(getResources().getColor(R.color.orange));
			
			menu.clear();
			this.getActionBar().setDisplayShowHomeEnabled(false);
			menu.add(MENU_GROUP_1, GROUP1_ITEM1, 1, getResources().getString(R.string.accept_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_accept))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM2, 2, selectItemsCount + " Selected")
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM3, 3, getResources().getString(R.string.copy_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_copy))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM4, 4, getResources().getString(R.string.cut_text))
					.setIcon(getResources().getDrawable(R.drawable.ic_action_cut))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(true)
				menu.add(MENU_GROUP_1, GROUP1_ITEM6, 6, getResources().getString(R.string.delete_text))
						.setIcon(getResources().getDrawable(R.drawable.ic_action_discard))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(MENU_GROUP_1, GROUP1_ITEM7, 7, getResources().getString(R.string.compress_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.add(MENU_GROUP_1, GROUP1_ITEM8, 8, getResources().getString(R.string.compress_share_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

			Iterator itr = selectedItems.keySet().iterator();
			boolean flg = true;
			while(itr.hasNext()){
				String path = (String) itr.next();
				if(!path.toLowerCase().endsWith(".pdf")){
					flg = false;
				}
			}

			if(selectedItems.size()==1) {
				menu.add(MENU_GROUP_2, GROUP2_ITEM1, 9, getResources().getString(R.string.details_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				if(flg){
					menu.add(MENU_GROUP_1, GROUP1_ITEM10, 11, getResources().getString(R.string.set_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					menu.add(MENU_GROUP_1, GROUP1_ITEM11, 12, getResources().getString(R.string.rm_pwd_text)).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
				menu.removeItem(GROUP1_ITEM9);
			}else{
				menu.removeItem(GROUP1_ITEM10);
				menu.removeItem(GROUP1_ITEM11);
				menu.removeItem(GROUP2_ITEM1);
			}

			Toast.makeText(getApplicationContext(),"Long click on folder to open", Toast.LENGTH_LONG).show();
		} else {
			dir_pos = position;
			browseTo(new File(fileName));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Runs on the main thread. Worker threads and tasks post here, and the "end" code picks the
	 * reaction. A message without "end" reads 0 and matches no branch.
	 */
	final Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			int i = msg.getData().getInt("end");
			int err = msg.getData().getInt("err");
			boolean retCode = msg.getData().getBoolean("deleteCode");
			String file = msg.getData().getString("deleteFileError");
			message = msg.getData().getString("msg");
			String file_name = msg.getData().getString("filename");
			
			// 100 index finished, 200 zip progress text, 300 refresh, 400/600/700/800 zip, merge,
			// lock and unlock results, 500 search hits. The success dialogs get the folder part of
			// message: "/sdcard/FileCM/out.zip" gives "/sdcard/FileCM".
			if(i==100){
				status.setText("File index updated");
			}else if(i==200){
				status.setText(message);
			}else if(i==300){
				browseTo(currentDirectory);
			}else if(i==400){
				boolean tmpFlag = msg.getData().getBoolean("flag");
				if(tmpFlag){
					ConversionCompleteDialog cod = new ConversionCompleteDialog(context,message,listener,""+message.substring(0, message.lastIndexOf(File.separator)),"Zipping Complete!");
					cod.show();
					browseTo(currentDirectory);
				}else
					Toast.makeText(context, "Error occured while zipping, please try again", Toast.LENGTH_LONG).show();
			}
			else if(i==500){
				ArrayList<String> array = msg.getData().getStringArrayList("fileList");

				// Turns the indexed paths into File objects for fillSearch.
				File[] f = new File[array.size()];
				int j=0;
				for (String path : array) {
					f[j] = new File(path);
					j++;
				}
				status.setText("Searching complete!");
				fillSearch(f);
			}else if(i==600){
				boolean tmpFlag = msg.getData().getBoolean("flag");
				if(tmpFlag){
					ConversionCompleteDialog cod = new ConversionCompleteDialog(context,message,listener,""+message.substring(0, message.lastIndexOf(File.separator)),"Merging Complete!");
					cod.show();
					browseTo(currentDirectory);
				}else
					Toast.makeText(context, "Error occured while merging, please try again", Toast.LENGTH_LONG).show();
			}
			else if(i==700){
				boolean tmpFlag = msg.getData().getBoolean("flag");
				if(tmpFlag){
					ConversionCompleteDialog cod = new ConversionCompleteDialog(context,message,listener,""+message.substring(0, message.lastIndexOf(File.separator)),"PDF locked!");
					cod.show();
					browseTo(currentDirectory);
				}else
					Toast.makeText(context, "Error occured while encrypting, please try again", Toast.LENGTH_LONG).show();
			}
			else if(i==800){
				boolean tmpFlag = msg.getData().getBoolean("flag");
				if(tmpFlag){
					ConversionCompleteDialog cod = new ConversionCompleteDialog(context,message,listener,""+message.substring(0, message.lastIndexOf(File.separator)),"PDF unlocked!");
					cod.show();
					browseTo(currentDirectory);
				}else
					Toast.makeText(context, "Error occured while decrypting, please try again", Toast.LENGTH_LONG).show();
			}
			
			// Copy finished: the dialog is removed, not just dismissed, so the next Paste builds a
			// new task.
			if(i==3){
	    		removeDialog(14);
	    			Toast.makeText(getApplicationContext(), "Copy Completed",Toast.LENGTH_LONG).show();
			}

			// Conversion result. It is skipped while isCancelled is set.
			if (i == 1 && !isCancelled) {
				removeDialog(12);
				if (err == 0) {
					Toast.makeText(getApplicationContext(),"PDF Created Successfully\n"+message, Toast.LENGTH_LONG).show();
					openDialogPDFName = file_name;
					// Recent-conversion name: the reported file name without its extension,
					// trimmed.
					String imagepath = openDialogPDFName.substring(0, openDialogPDFName.lastIndexOf(".")).trim();

					SharedPreferences sp = getSharedPreferences("RecentFiles",MODE_PRIVATE);
					Editor e = sp.edit();

					SharedPreferences sp1 = getSharedPreferences("dirpref",MODE_PRIVATE);
					String opDir = sp1.getString("opdir", Environment.getExternalStorageDirectory()+File.separator+"word2pdf");
					String tmp = sp.getString("PDF1", "");
					
					File f = new File(opDir+File.separator+file_name);
					String size = formatSize(getDirSize(f));
					Date date= new Date();
					DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
					String strCurrDate = dateFormat.format(date);
					
					// A recent-list row is "name|dir|size|date". Rows are joined with "?", newest
					// first. The new row plus at most nine older ones are kept, ten in all.
					String row = imagepath+"|"+opDir+"|"+size+"|"+strCurrDate;
					if(tmp=="" ){
						tmp = row;
					}else{
						// The "?" is escaped because split takes a regular expression.
						String[] tmparr = tmp.split("\\?");	
						tmp = row;
						if(tmparr != null){
							for(int j=0;j<tmparr.length && j <9;j++){
								tmp = tmp + "?" + tmparr[j];
							}
						}
					}
					e.putString("PDF1", tmp);
					e.commit();
					browseTo(currentDirectory);
					showDialog(9);
				} else {
					Toast.makeText(getApplicationContext(),"Error: " + message, Toast.LENGTH_LONG).show();
				}
			}

			// Delete finished: closes the progress and confirm dialogs, reports the result and
			// reloads the folder.
			if (i == 2) {
				removeDialog(0);
				removeDialog(3);
				if (retCode)
					Toast.makeText(getApplicationContext(), "Deleted",
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(),
							"Cannot Delete file: " + file,
							Toast.LENGTH_SHORT).show();
				browseTo(currentDirectory);
			}
		}
	};

	@Override
	public void refresh() {
		// Posting code 300 lets callers on any thread trigger a reload that runs on the main
		// thread.
		Message m = new Message();
		Bundle b = new Bundle();
		b.putInt("end", 300);
		m.setData(b);
		handler.sendMessage(m);
	}
	
	@Override
	public void closeDialog(int d) {
		removeDialog(d);	
	}

	@Override
	public void goToPath(String path) {
		browseTo(new File(path));
	}
	
	/**
	 * Turns each glob in filter_text into a regex that must match the whole lowercased name.
	 * "*.pdf" becomes ".*\.pdf": it matches "a.pdf" but not "a.pdf.bak".
	 */
	public boolean matchFilter(String text){
		boolean result=true;
		String[] filters = filter_text.toLowerCase().split(",");
		String t=text;
		t=t.toLowerCase();
		for(String f:filters){
			// A "*.*" anywhere in the list lets every name through at once.
			if(f.equalsIgnoreCase("*.*")){
				return result;
			}
			// The backslash is escaped first, so the escapes added for dots are not doubled.
			// Characters other than backslash, dot and star pass into the regex unchanged.
			f=f.replace("\\", "\\\\");
			f = f.replace(".", "\\.");
			f = f.replace("*", ".*");
			if(t.matches(f)){
				return result;
			}
		}
		result = false;
		return result;
	}
	
	@Override
	public void setFreeSpace(String size) {
		availableSpace.setText(""+size);
	}
	@Override
	public void setTotalSpace(String size) {
		totalSpace.setText(""+size);
	}
	
	private void setupSearchView(MenuItem searchItem) {

		// Picks the searchable info, preferring a global searchable whose suggest authority starts
		// with "applications"; when several match, the last one wins.
		if (isAlwaysExpanded()) {
			mSearchView.setIconifiedByDefault(false);
		} else {
			searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
					| MenuItem.SHOW_AS_ACTION_IF_ROOM);

			}

		SearchManager searchManager =
				(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) {
			List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();

			SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
			for (SearchableInfo inf : searchables) {
				if (inf.getSuggestAuthority() != null
						&& inf.getSuggestAuthority().startsWith("applications")) {
					info = inf;
				}
			}
			mSearchView.setSearchableInfo(info);
		}

		// The activity's own query callbacks below only toast. The menu's SearchView uses the
		// anonymous listener in onCreateOptionsMenu instead.
		mSearchView.setOnQueryTextListener(this);

	}
	@Override
	public boolean onQueryTextChange(String newText) {
		showToastMessage("Query = " + newText);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		showToastMessage("Query = " + query + " : submitted");

		return false;

	}

	public boolean onClose() {
		showToastMessage("Closed!");
		return false;
	}

	protected boolean isAlwaysExpanded() {
		return false;
	}

	@Override
	public void fileIndexFinished() {
		// Posts code 100 so the status text is set on the main thread. The 50 ms sleep runs on the
		// calling thread.
		Message m = new Message();
		Bundle b = new Bundle();
		b.putInt("end", 100);
		m.setData(b);
		handler.sendMessage(m);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// file_index "S" skips indexing; "N" shows the explanatory dialog first. Any other value
		// re-indexes without the dialog.
		String serviceStatus = db.getServiceStatus("file_index");

		// FileIndexThread.isRunning stops each onStart from starting another index pass.
		if(!FileIndexThread.isRunning) {
			if (!serviceStatus.equalsIgnoreCase("S")) {
				if (serviceStatus.equalsIgnoreCase("N")) {
					FileIndexDialog fid = new FileIndexDialog(context, "Updating Index", "Creating/updating the file index in the background for faster search.\n\nYou will be notified once it is done, till then file search may not work.\n\n Click Ok to continue using App.");
					fid.show();
					status.setText("Updating file index");
				}
				new FileIndexThread(db, listener, getApplicationContext(),"/storage/").start();
			}
		}

		// The observer is created once and stays alive across stops, until onDestroy.
		if(rfo == null) {
			rfo = new RecursiveFileObserver("" + Environment.getExternalStorageDirectory().getPath(), db);
			rfo.startWatching();
		}
	}

	@Override
	public void updateZipStatus(String s) {
		// Posts code 200 so the zip progress text reaches the status line on the main thread.
		Message m = new Message();
		Bundle b = new Bundle(); 
		b.putInt("end", 200);
		b.putString("msg",s);
		m.setData(b);
		handler.sendMessage(m);
	}
	
	@Override
	public void showZipCompletionDialog(String path, boolean f, int dialogId) {
		Message m = new Message();
		Bundle b = new Bundle(); 
		// The caller's dialogId becomes the end code, so 400, 600, 700 or 800 picks the zip,
		// merge, lock or unlock result text.
		b.putInt("end", dialogId);
		b.putString("msg",path);
		b.putBoolean("flag", f);
		m.setData(b);
		handler.sendMessage(m);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Runs fill off the caller's thread for one directory.
	 */
	class FillThread extends Thread {
		String nm,file_size;
		File file;
		public FillThread(File aDirectory) {
			this.file = aDirectory;
		}
		public void run() {
			fill(file.listFiles());
		}
	}

	class FolderDetails extends Thread {
		String nm ;
		File file;
		public FolderDetails(String n,File f) {
			this.nm = n;
			this.file = f;
		}
		public void run() {
			int count = file.list().length;
			String file_size="";
			if (count > 1)
				file_size = count + " items";
			else
				file_size = count + " item";
			directoryEntries_folders.add(new IconifiedText(nm, file_size,getResources().getDrawable(R.drawable.folder), current_dir_path+"",file.lastModified()+""));
		}
	}

	class displayContinueAd extends Thread{
		@Override
		public void run() {
			while(true){
				if(haveNetworkConnection()){
					showDialog(5);
					try {
						Thread.sleep(1000*60*1);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Debounce loop: it wakes every 200 ms and searches once 1100 ms have passed since the last
	 * keystroke. A keystroke at t=0 is seen as quiet around the 1200 ms check.
	 */
	class QueryListenerThread extends Thread{
		public QueryListenerThread() {
		}

		public void run(){
			long currentTime;
			while(true) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// onDestroy ends the thread.
					return;
				}
				currentTime = System.currentTimeMillis();
				if((currentTime-lastQueryTime) > SEARCH_DELAY){
					if(isSearch && queryText.length() > 2){
						// The search needs to be performed
						new searchThread(queryText).start();
						// Clearing the flag means one search per pause; new typing of more than
						// two characters sets it again.
						isSearch = false;
					}
				}
			}
		}
	}

	/**
	 * Queries the file index off the main thread and posts the hits with code 500, where
	 * fillSearch shows them.
	 */
	class searchThread extends Thread{

		private String query;

		public  searchThread(String q){
			this.query  = q;
		}

		@Override
		public void run() {
			ArrayList<String> array = db.getIndex(query);
			Message m = new Message();
			Bundle b = new Bundle();
			b.putInt("end", 500);

			b.putStringArrayList("fileList", array);
			m.setData(b);
			handler.sendMessage(m);
		}
	}
	
	AdRequest adRequest1;
	AdRequest adRequest;
	/**
	 * Banner created in onCreate. onAdLoaded adds it for demo status, and fill and fillSearch
	 * remove it again.
	 */
	private AdView adView;
}
