/*
 * Runs the suite's launcher screen: five buttons, each tied to an AppEntry in the static apps
 * array, that open an installed companion app or offer to download or update it. On creation it
 * starts DownloadProgress to fetch the version list. When that screen returns, onActivityResult
 * parses the XML into listedVersions, and updateIcons and onAppSelected compare those entries with
 * each installed package's versionName to choose badges and the update prompt. apps,
 * listedVersions and basePath are static, so they outlive a single activity instance, and
 * PackageChangeReceiver reads apps and basePath. When the store is MARKET, a license check runs on
 * a background thread at every resume.
 */
package com.jaldeno.suite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Main extends Activity 
{
	private final int mode = 1;
	/**
	 * Built once by setupViews and indexed 0 to 4 in the same order as the appView0 to appView4
	 * buttons and the listedVersions slots.
	 */
	public static AppEntry[] apps = null;
	/**
	 * Version names from the downloaded XML, one per app slot; all null until onActivityResult has
	 * parsed the file, and compareVersions then reports nothing newer.
	 */
	private static String[] listedVersions = new String[5];
	String sourceAbbr3 = eLang.fromInt(AppConfig.sourceLanguage).abbr3;
	String targetAbbr3 = eLang.fromInt(AppConfig.targetLanguage).abbr3;
	String sourceAbbr2 = eLang.fromInt(AppConfig.sourceLanguage).abbr2.toLowerCase();
	String targetAbbr2 = eLang.fromInt(AppConfig.targetLanguage).abbr2.toLowerCase();
	/**
	 * External-storage folder ending in a separator, set in onCreate and joined directly to file
	 * names.
	 */
	public static String basePath = ""; 
	private static final Map resourceIds = new HashMap();
	com.android.vending.licensing.h licenseChecker = new com.android.vending.licensing.h();
	
	static
	{
		//maps the names of the string resources to their ids
		Field[] fields = R.string.class.getFields();
		for(Field f : fields)
		{
			// Only static int fields, the resource ids, are taken; a field that fails to read is
			// printed and its name is left out of the map.
			if(Modifier.isStatic(f.getModifiers()) && f.getType() == Integer.TYPE)
			{
				try
				{
					resourceIds.put(f.getName(), f.getInt(null));
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns null for an installed, up-to-date app, so no right-hand badge is drawn.
	 */
	private static Drawable pickIcon(int i, boolean[] newer, String[] iv, Resources resources)
	{
		/** Icon flavor
		 *  -	if the app is not installed (no version) the missing icon is shown
		 *  -	otherwise the update icon is shown only if a newer version is available
		 */
		if (iv[i] == null || iv[i].length() <= 0)
			return resources.getDrawable(DrawableRes.missingIcon);
		else if (newer[i])
			return resources.getDrawable(DrawableRes.updateIcon);
		else
			return null;
	}

	
	/**
	 * Looks up the string resource whose name equals the language enum's toString; a name missing
	 * from resourceIds unboxes null and throws NullPointerException.
	 */
	private String getLanguageLabel(Integer l)
	{
		String name = eLang.fromInt(l).toString();
		return getString(((Integer)resourceIds.get(name)).intValue());
	}

	
	/**
	 * Title-cases the first character and lower-cases the rest, so "EN" becomes "En"; null and
	 * empty input are returned unchanged.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0)
		    return s;
		int len = s.length();
		StringBuffer buffer = new StringBuffer(len);
		buffer.append(Character.toTitleCase(s.charAt(0)));
		for (int i = 1; i < len; i++)
		    buffer.append(Character.toLowerCase(s.charAt(i)));
		return buffer.toString();
	}

	
	/**
	 * Recomputes versions on every call. The XML file's existence is checked, but listedVersions
	 * is only filled in onActivityResult, so no update badge appears before that.
	 */
	private void updateIcons() {
		File asset_list = new File(basePath + getString(R.string.version_xml));
		String[] installed = new String[5];
		loadInstalledVersions(installed);
		boolean[] new_version = new boolean[5];
		if (asset_list.exists())
			compareVersions(new_version, installed);
		
		Resources resources = getResources();
		TextView view;

		view = (TextView) findViewById(IdRes.appView0);
		if (view != null)
		{
			Drawable icon_r = pickIcon(0, new_version, installed, resources);
			
			// App icon goes on top and the status badge on the right; a null badge leaves the
			// right side empty.
			view.setCompoundDrawablesWithIntrinsicBounds(
				null,
				resources.getDrawable(apps[0].iconRes),
				icon_r,
				null);
		}
		
		view = (TextView) findViewById(IdRes.appView1);
		if (view != null)
		{
			Drawable icon_r = pickIcon(1, new_version, installed, resources);
			
			view.setCompoundDrawablesWithIntrinsicBounds(
				null, 
				resources.getDrawable(apps[1].iconRes),
				icon_r,
				null);
		}
		
		view = (TextView) findViewById(IdRes.appView2);
		if (view != null)
		{
			Drawable icon_r = pickIcon(2, new_version, installed, resources);
			
			view.setCompoundDrawablesWithIntrinsicBounds(
				null, 
				resources.getDrawable(apps[2].iconRes),
				icon_r,
				null);
		}
		
		view = (TextView) findViewById(IdRes.appView3);
		if (view != null)
		{
			Drawable icon_r = pickIcon(3, new_version, installed, resources);
			
			view.setCompoundDrawablesWithIntrinsicBounds(
				null, 
				resources.getDrawable(apps[3].iconRes),
				icon_r,
				null);
		}
		
		view = (TextView) findViewById(IdRes.appView4);
		if (view != null)
		{
			Drawable icon_r = pickIcon(4, new_version, installed, resources);
			
			view.setCompoundDrawablesWithIntrinsicBounds(
				null, 
				resources.getDrawable(apps[4].iconRes),
				icon_r,
				null);
		}
	}


	/**
	 * Tries the primary package, then the alternative, and opens the downloader in not-installed
	 * mode only when neither is found.
	 */
	private void launchApp(int i)
    {
		PackageManager pm = getPackageManager();
		try {
			final ApplicationInfo info = pm.getApplicationInfo(apps[i].packageName, 0);
			if (info != null)
			{
				Intent action = pm.getLaunchIntentForPackage(apps[i].packageName);
				startActivity(action);
			}
		}
		catch(PackageManager.NameNotFoundException e) {
			// An empty altPackageName goes straight to the downloader.
			if (apps[i].altPackageName.length() > 0)
				try
				{
					final ApplicationInfo alt_info = pm.getApplicationInfo(apps[i].altPackageName, 0);
					if (alt_info != null)
					{
						Intent action = pm.getLaunchIntentForPackage(apps[i].altPackageName);
						startActivity(action);
						return;
					}
				}
				catch(PackageManager.NameNotFoundException alt_e) {
					//continue as if nothing happened
				}
			openDownloader(i, false);
		}
	}

	
	/**
	 * Extra keys match what DownloadProgress.onCreate reads; titles hold newlines for multi-line
	 * buttons, so they are flattened to spaces for the message text.
	 */
	private void openDownloader(int i, boolean installed)
	{
		Intent action = new Intent(getApplicationContext(), DownloadProgress.class);
		action.putExtra("title", apps[i].title.replace('\n', ' '));
		action.putExtra("url", apps[i].url);
		action.putExtra("file", apps[i].fileName);
		if (apps[i].altFileName.length() > 0)
			action.putExtra("file_alt", apps[i].altFileName);
		action.putExtra("path", basePath);
		action.putExtra("already_installed", installed);

		startActivity(action);
	}

	//asks to update the app if a newer version is available, otherwise launches it
	static void onAppSelected(Main main, int i)
	{
		// Versions are read again on every tap, so a package installed moments ago is seen.
		boolean[] new_version = new boolean[5];
		File asset_list = new File(basePath + main.getString(R.string.version_xml));
		String[] installed = new String[5];
		main.loadInstalledVersions(installed);
		if (asset_list.exists())
			compareVersions(new_version, installed);

		// A newer listed version brings up a dialog offering update or open for app i, with its
		// own cancel listener; otherwise the app, or its downloader, starts directly.
		if (new_version[i])
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(main);
			builder.setMessage(R.string.install_new_version_request);
			builder.setPositiveButton(main.getString(R.string.update), new ChoiceClickListener(main, i));
			builder.setNegativeButton(main.getString(R.string.open), new DismissClickListener(main, i));
			builder.setOnCancelListener(new DismissCancelListener(main, i));
			builder.create();
			builder.show();
		}
		else
			main.launchApp(i);
	}

	static void onLicenseChecked(Main main, boolean allowed)
	{
		// Nothing is shown once the activity is finishing or when access is allowed; posting
		// through handler runs the dialog on the UI thread even when this is called from another
		// thread.
		if (!main.isFinishing() && !allowed)
			main.handler.post(new UnlicensedDialog(main));
	}

	static void startUpdate(Main main, int i)
	{
		// already_installed is true here, so DownloadProgress shows the outdated-application
		// wording.
		main.openDownloader(i, true);
	}

	static void startApp(Main main, int i)
	{
		main.launchApp(i);
	}

	//reads the versions listed in the XML-file into the "listedVersions" array
	private static void readVersionsFromXml(File assets)
	{
		// The file is parsed again for each of the five slots; a slot stays null when parsing
		// fails or no apk element matches.
		for (int index = 0; index < 5; ++index)
		{
			listedVersions[index] = null;
			
			String application = apps[index].fileName;
			// The apk element's name attribute is compared with the file name minus its .apk
			// extension, so "App.apk" is matched as "App".
			if (application.endsWith(".apk"))
				application = application.substring(0, application.length() - 4);
	        if (application != null && application.length() > 0) {
		        try
				{
		        	DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		        	if (factory != null)
		        	{
		        		DocumentBuilder builder = factory.newDocumentBuilder();
		        		if (builder != null)
		        		{
		        	        Document domtree = builder.parse(assets);
		        	        if (domtree != null)
			        	        {
			        	            domtree.getDocumentElement().normalize();
			        	            NodeList nlist = domtree.getElementsByTagName("apk");
			        	            if (nlist != null && nlist.getLength() > 0)
			        	            {
				        	            for (int i = 0; nlist.getLength() != i; ++i)
				        	            {
				        	            	Node node = nlist.item(i);
				        	            	Node name = null, ver = null;
				        	            	String name_txt = null, ver_txt = null;
				        	            	if (node != null && node.hasAttributes())
				        	            	{
				        	            		name = node.getAttributes().getNamedItem("name");
				        	            		ver = node.getAttributes().getNamedItem("versionName");
				        	            		if (name != null && ver != null)
				        	            		{
				        	            			name_txt = name.getNodeValue();
				        	            			ver_txt = ver.getNodeValue();
					        	            		if (name_txt != null && ver_txt != null && name_txt.length() > 0 && ver_txt.length() > 0 && application.equals(name_txt))
					        	            		{
					        	            			// The first matching element with both attributes
					        	            			// non-empty wins.
					        	            			listedVersions[index] = ver_txt;
					        	            			break;
					        	            		}
				        	            		}
				        	            	}
				        	            }
			        	            }
			        	        }
		        		}
		        	}
				}
				catch (ParserConfigurationException e)
				{
					e.printStackTrace();
				}
				catch (SAXException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
	        }
		}
	}
	
	/**
	 * Turns a missing or empty versionName into null, so pickIcon and compareVersions treat the
	 * app as not installed.
	 */
	private void loadInstalledVersions(String[] iv)
	{
		for (int i = 0; i < 5; i++)
		{
			String installed_version = getInstalledVersionName(i);
			if (installed_version != null && installed_version.length() > 0)
				iv[i] = installed_version;
			else
				iv[i] = null;
		}
	}
	
	//marks the apps whose version from the XML-file is greater than the installed one (iv)
	private static void compareVersions(boolean[] newer, String[] iv)
	{
		int i;
		for (i = 0; i < 5; ++i)
		{
			// An app counts as newer only when both versions are known; a missing side gives
			// false.
			newer[i] = false;
						
			if (listedVersions[i] == null || listedVersions[i].length() <= 0 ||
					iv[i] == null || iv[i].length() <= 0)
			{
				newer[i] = false;
				continue;
			}
			
			String listed_v = listedVersions[i];
			String installed_v = iv[i];
			String listed_sub = null, installed_sub = null;
			//	splits ".", and compares by subset
			do
			{
				// Each pass cuts the text up to the next dot from both sides; a side with no dot
				// uses its remainder, then empty segments after that.
				if (listed_v.contains("."))
				{
					int dot = listed_v.indexOf('.');
					listed_sub = listed_v.substring(0, dot);
					listed_v = listed_v.substring(dot+1, listed_v.length());
				}
				else
				{
					listed_sub = listed_v;
					listed_v = "";
				}
				if (installed_v.contains("."))
				{
					int dot = installed_v.indexOf('.');
					installed_sub = installed_v.substring(0, dot);
					installed_v = installed_v.substring(dot+1, installed_v.length());
				}
				else
				{
					installed_sub = installed_v;
					installed_v = "";
				}
				
				String listed_str = "", installed_str = "";
				
				// Non-digits are dropped from the segment and an empty result counts as 0, so "0b"
				// compares as 0 and a missing segment equals 0.
				for (int j = 0; j < listed_sub.length(); ++j)
				{
					Character ch = listed_sub.charAt(j);
					if (Character.isDigit(ch))
						listed_str += ch;
				}
				for (int j = 0; j < installed_sub.length(); ++j)
				{
					Character ch = installed_sub.charAt(j);
					if (Character.isDigit(ch))
						installed_str += ch;
				}
				
				int listed_val = 0, installed_val = 0;
				if (listed_str.length() > 0)
					listed_val = Integer.valueOf(listed_str);
				if (installed_str.length() > 0)
					installed_val = Integer.valueOf(installed_str);
				
				// The first unequal segment decides: listed "1.10" against installed "1.9" ties at
				// 1, then 10 > 9 marks it newer. Ties go on until both sides run out, so "1.2" and
				// "1.2.0" count as equal.
				if (listed_val > installed_val)
				{
					newer[i] = true;
					break;
				}
				else if (listed_val < installed_val)
				{
					newer[i] = false;
					break;
				}
				else if (listed_v.length() <= 0 && installed_v.length() <= 0)
				{
					newer[i] = false;
					break;
				}
			} while(true);
		}
	}
	
	/**
	 * Returns the primary package's versionName, else the alternative's, else the empty string
	 * when neither is installed.
	 */
	private String getInstalledVersionName(int i)
	{
		String res = "";
        try 
		{
			PackageInfo info = getPackageManager().getPackageInfo(apps[i].packageName, 0);
			res = info.versionName;
		}
     	catch (PackageManager.NameNotFoundException e1) {
     		try {
		     	//check if there is an alternative package name
     			if (apps[i].altPackageName.length() > 0)
     			{
			     	PackageInfo alt_info = getPackageManager().getPackageInfo(apps[i].altPackageName, 0);
			     	res = alt_info.versionName;
     			}
     		}
	     	catch (PackageManager.NameNotFoundException e2) {
     			//continue as if nothing happened
	     	}
		}
		return res;
	}
	
	//this function is used to set up all required view and buttons, it can be called after orientation
	// change
	private void setupViews()
	{
		TextView titleView = (TextView) findViewById(IdRes.titleView);
		if (titleView != null)
			titleView.setText(getString(R.string.title2, getLanguageLabel(AppConfig.sourceLanguage), getLanguageLabel(AppConfig.targetLanguage)));
		else
		{
			titleView = (TextView) findViewById(IdRes.titleViewAlt);
			if (titleView != null)
				titleView.setText(getString(R.string.app_name_suite_title) + "  "
						+ getString(R.string.title2, getLanguageLabel(AppConfig.sourceLanguage), getLanguageLabel(AppConfig.targetLanguage)));
		}
		
		// apps is built only once and reused after orientation changes and activity recreation; an
		// exception is printed and building stops at that slot.
		if (apps == null)
		{
			apps = new AppEntry[5];
			try
			{
				// Spaces become newlines so the label wraps onto several lines under the icon.
				String learn_lt = getString(R.string.Learn, getLanguageLabel(AppConfig.targetLanguage)).replace(" ", "\n");
				String lang_teacher = getString(R.string.app_name_language_teacher).replace(" ", "\n");
				// Slot 0 is the language app from source to target; its label depends on whether
				// the language icon resource differs from the default flags resource.
				apps[0] = new AppEntry(
					getString(R.string.ClassLT, sourceAbbr2, targetAbbr2),
					"", 
					getString(R.string.URL)+"LT/",
					getString(R.string.ApkLT, sourceAbbr3, targetAbbr3),
					"",
					DrawableRes.languageIcon,
					DrawableRes.languageIcon != AppConfig.defaultFlags? lang_teacher : learn_lt);

				String learn_ct = getString(R.string.Learn, getLanguageLabel(AppConfig.sourceLanguage)).replace(" ", "\n");
				// Slot 1 is the same app in the reverse direction, shown with the default flags
				// icon.
				apps[1] = new AppEntry(
					getString(R.string.ClassLT, targetAbbr2, sourceAbbr2),
					"", 
					getString(R.string.URL)+"LT/",
					getString(R.string.ApkLT, targetAbbr3, sourceAbbr3),
					"",
					AppConfig.defaultFlags,
					DrawableRes.languageIcon != AppConfig.defaultFlags? lang_teacher : learn_ct);

				String dict = getString(R.string.app_name_talking_dictionary).replace(" ", "\n");
				// Dictionary and phrasebook take the reversed-language package and file as the
				// alternative, so either direction counts as installed.
				apps[2] = new AppEntry(
					getString(R.string.ClassDict, sourceAbbr2, targetAbbr2),
					getString(R.string.ClassDict, targetAbbr2, sourceAbbr2),
					getString(R.string.URL)+"Dict/",
					getString(R.string.ApkDict, capitalize(sourceAbbr2), capitalize(targetAbbr2)),
					getString(R.string.ApkDict, capitalize(targetAbbr2), capitalize(sourceAbbr2)),
					DrawableRes.dictIcon,
					dict);

				String pict = getString(R.string.app_name_pictdict).replace(" ", "\n");
				apps[3] = new AppEntry(
					getString(R.string.ClassPict),
					"", 
					getString(R.string.URL),
					getString(R.string.ApkPict),
					"",
					DrawableRes.pictIcon,
					pict);

				String phr = getString(R.string.app_name_audio_phrasebook).replace(" ", "\n");
				apps[4] = new AppEntry(
					getString(R.string.ClassPhr, sourceAbbr2, targetAbbr2),
					getString(R.string.ClassPhr, targetAbbr2, sourceAbbr2),
					getString(R.string.URL)+"PhrBook/",
					getString(R.string.ApkPhr, sourceAbbr3, targetAbbr3),
					getString(R.string.ApkPhr, targetAbbr3, sourceAbbr3),
					DrawableRes.phrasebookIcon,
					phr);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		TextView view;
		
		// A layout may lack some of these views, so each one is null-checked before use.
		view = (TextView) findViewById(IdRes.appView0);
		if (view != null)
		{
			view.setText(apps[0].title);
			view.setOnClickListener(new MainClickListener(this));
		}
        
		view = (TextView) findViewById(IdRes.appView1);
		if (view != null)
		{
			view.setText(apps[1].title);
			view.setOnClickListener(new Button1ClickListener(this));
		}
        
		view = (TextView) findViewById(IdRes.appView2);
		if (view != null)
		{
			view.setText(apps[2].title);
			view.setOnClickListener(new Button2ClickListener(this));
		}
        
		view = (TextView) findViewById(IdRes.appView3);
		if (view != null)
		{
			view.setText(apps[3].title);
			view.setOnClickListener(new Button3ClickListener(this));
		}
        
		view = (TextView) findViewById(IdRes.appView4);
		if (view != null)
		{
			view.setText(apps[4].title);
			view.setOnClickListener(new Button4ClickListener(this));
		}
		
		// Icons need apps, so they are set only after the entries above exist.
		updateIcons();

		TextView websiteView = (TextView) findViewById(IdRes.websiteView);
		if (websiteView != null)
		{
			// The same full address is shown in the text and passed to the click listener.
			String website = "http://" + getString(R.string.www_jaldeno_com);

			websiteView.setText(getString(R.string.more_products_at, website));
			websiteView.setOnClickListener(new WebsiteClickListener(this, website));
		}
	}

    @Override
    protected void onActivityResult(int request, int response, Intent data)
    {
    	boolean[] new_version = new boolean[5];
    	
    	switch (request)
    	{
	    	// Request 1 is the version check started in onCreate; the result code is ignored, so
	    	// only the file's presence on disk matters.
	    	case 1:
	    		//for versions read xml, parse it and store as variables
				File assets = new File(basePath + getString(R.string.version_xml));
	        	if (assets.exists())
	        	{
	        		readVersionsFromXml(assets);
	        		
	                if (apps != null)
	                {
	        			String[] installed = new String[5];
	        			loadInstalledVersions(installed);
		        		compareVersions(new_version, installed);

		                for (int i=0; i<5; ++i)
		                	//only the first "NEW" app is used to provide the tip
		            	if (new_version[i])
		            	{
		            		// At most one toast is shown, however many apps are newer.
		            		Toast.makeText(getApplicationContext(), getString(R.string.update_message), Toast.LENGTH_LONG).show();
		            		break;
		            	}
	                }
	        	}
	    		break;
			default:
				break;
    	}
    }

    @Override 
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig); 
    	// The layout is inflated again and every view rewired, because the old references and
    	// listeners belong to the replaced layout.
    	setContentView(ResourceIds.mainLayout);
    	setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The window feature must be requested before content is set, so this comes first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
    	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The same folder goes to DownloadProgress as path and is used by PackageChangeReceiver to
        // delete installed APKs.
        basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/files/";

    	setContentView(ResourceIds.mainLayout);
    	setupViews();
		
		Intent action = new Intent(getApplicationContext(), DownloadProgress.class);
		action.putExtra("title", getString(R.string.version_xml));
		action.putExtra("url", getString(R.string.URL));
		// A file equal to version_xml makes DownloadProgress run as a silent version check;
		// request code 1 sends its return to onActivityResult.
		action.putExtra("file", getString(R.string.version_xml));
		// An empty file_alt is still present, so DownloadProgress fills slot 1 with an empty name,
		// which deleteDownloadedFile skips.
		action.putExtra("file_alt", "");
		action.putExtra("path", basePath );
		startActivityForResult(action, 1);
    }

	/**
	 * Created while the activity is built on the UI thread, so posted runnables run on that
	 * thread.
	 */
	Handler handler = new Handler();

    @Override
    protected void onResume()
    {
    	super.onResume();
    	// The license check runs off the UI thread each time the screen resumes.
    	if(Store.MARKET == AppConfig.store)
    	{
    		new Thread(new LicenseCheckRunnable(this)).start();
    	}
    	// Refreshes badges on return, for example after an install from the downloader.
    	updateIcons();
    }
}
