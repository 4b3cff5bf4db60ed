/*
 * Monitors a device that reports voltages, load, battery state and fault flags over UDP. The
 * activity binds one DatagramSocket on PORT, runs a ChatServer receiver on it, and runs a
 * ChatSender aimed at a typed or saved IPv4 address. Readings are drawn on a value page and a
 * gauge page inside a ViewPager. Arrays posted to the static handler are remapped into a nine-slot
 * status array and a data array, sent by current page to alert_page1 or alert_page2, then drawn by
 * Analyze_data. The *_pre fields and Event_01 make notifications and history lines fire once per
 * status change. Language_content must be loaded before any dialog, drawer or page reads it.
 */
package com.quavelix;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {
	 /**
	  * The four octet boxes of the address dialog. They are bound from login_view each time
	  * InitPopup_IP_setting runs, and InitTextWatcher needs them set before it attaches its
	  * listeners.
	  */
	 public EditText mEdit1;
	 public EditText mEdit2;
	 public EditText mEdit3;
	 public EditText mEdit4;	
	 /**
	  * Holds the last dialog built by the IP popup or the history view. The connect handlers call
	  * dismiss on whatever this field holds.
	  */
	 private AlertDialog dialog;
	 /**
	  * Width in pixels of the a4 drawable, which is the tab cursor image. Together with offset it
	  * fixes how far the cursor slides per page.
	  */
	 private int bmpW;
	 /**
	  * Left margin that centers the cursor within its half of the screen. It is computed once, in
	  * InitImageView.
	  */
	 private int offset = 0;
	 /**
	  * Page the cursor currently sits under. onPageSelected animates from one times this value to
	  * the new page, then stores the new page here.
	  */
	 private int currIndex = 0;
	 public   TextView current_ip;
	 private   TextView info_txv;
	 private   TextView main_txv;
	 private  ImageView imageView;
	 private static final String TAG_FRAGMENT="TAG_FRAGMENT";
     /**
      * These static views are reassigned by findViewById on currentViewPage before each use,
      * because change_layout_* can swap in a new layout. Several of the same names also point at
      * label views while labels are being translated.
      */
     public static TextView Status_text;  
     public static TextView IFreq;
     public static TextView OFreq;
     public static TextView iVolt;
     public static TextView Inv;
     public static TextView oVolt;
     public static TextView OLoad;
     public static TextView OnOffLine;
     public static TextView BatLow;
     public static TextView ScheduleSD;
     public static TextView Test;
     public static TextView Load;
     public static TextView UPSFail;
     public static TextView Connect;
     public static TextView BatLevel;
     public static TextView BatStatus;
     public static TextView BatTime;
     public static TextView UPS_Status;     
     public static TextView PowerCondition;     
   
     public static  TextView BatRemainTime_txv;
     public static  TextView UPS_Status_txv;
     public static  TextView PowerCondition_txv;

     /**
      * IP_all holds the dotted address last built from the four boxes. store_ip is the address
      * saved in preferences, reused when a timed-out sender is rebuilt.
      */
     public static String IP;
     public static String IP_all;  
     public static String store_ip;   
     /**
      * Both handlers are created in InitThread on the UI thread. handler takes what 1 to 4, and
      * handler_SeekCircle takes gauge updates.
      */
     public static Handler handler;
     public static Handler handler_SeekCircle;
	 /**
	  * One socket bound to PORT, shared by ChatServer and by every ChatSender. It stays null if
	  * binding failed.
	  */
	 public static DatagramSocket server=null;
     /**
      * Latest int arrays from what 1 and what 3 messages. Their indices are remapped in the
      * handler before use.
      */
     public static  int[] Receive_Data;
     public static  int[] Receive_snmp;
     public static View login_view; 
     public static View history_event;
     public static View Language_view;
     /**
      * Gate read by notify_Warning. Each event block sets it true right before a call, so only
      * status changes raise a notification.
      */
     public static boolean Notify_Flag=false;     
     /**
      * Set true each time data arrives in handler. No code in this class sets it back to false.
      */
     public static boolean counter_30_flag=false;  
   
     /**
      * Mark which source delivered the last data: what 1 sets PRO_now and clears SNMP_now, and
      * what 3 does the reverse. Both start true, so a self-test request before any data sets both
      * self-test flags.
      */
     public static boolean PRO_now=true;    
     public static boolean SNMP_now=true;    
     public static boolean PRO_Self_test=false;     
     public static boolean SNMP_Self_test=false;     
     /**
      * Previous value per condition, 0 or 1; Bypass_pre instead holds the bypass mode 0 to 3.
      * Comparing new readings against these turns level readings into rising and falling edges.
      */
     private static int Bypass_pre=0;  
     private static int Inv_pre=0; 
     private static int BatLow_pre=0; 
     private static int OLoad_pre=0; 
     private static int UPSFail_pre=0; 
     private static int BadBattery_pre=0; 
     private static int Test_pre=0; 
     private static int Connect_pre=0; 
     /**
      * True while no fresh data has arrived after a reconnect or a timeout. The page listener
      * blanks values while it is set, and each data message clears it.
      */
     public static boolean disconnect_flag=false;   
     /**
      * Checked once in onCreate: if set, the task is sent to the back and the flag is cleared. It
      * is static, so it outlives one Activity instance in the same process.
      */
     public static boolean isActive=false;  
     
     public static ImageView   input_image;  
     public static ImageView   output_image;  
     public static ImageView   load_image;  
		
     /**
      * Event_TF marks whether a condition's active edge is pending in the log, indexed like
      * history codes 0 to 14. Event_01 has one slot per condition: link, UPS fail, bad battery,
      * overload, battery low, inverter, self test, bypass. A slot holds 1 after the active line
      * was written and 0 after the cleared line, so each side is logged once per transition.
      */
     public static boolean [] Event_TF = new boolean[15];
     public static byte [] Event_01= new byte[8]; 
     /**
      * 77 UI strings. Entry n is the text after the (n+1)th '=' in the loaded language resource,
      * up to the line end. Indices are hard-wired throughout; for example 0 and 1 are the tab
      * titles and 60 to 65 the drawer rows.
      */
     public static String[] Language_content = new String[77];
     public int volt_output;
    
 	 /**
 	  * Progress dialog shown while connecting. The handler dismisses it on data (what 1 or 3) or
 	  * on timeout (what 2).
 	  */
 	 ProgressDialog P_Dialog;
     /**
      * Test timer started by startTimer and stopped by stoptimertask. It is independent of the
      * timer field used for the watcher.
      */
     Timer timer_test;
     TimerTask timerTask_test;
     FragmentManager fragmentManager;   
     private ActionBarDrawerToggle drawerToggle;
     private DrawerLayout layDrawer;
     private ListView lstDrawer;
     private String[] drawer_menu;
     private CharSequence mDrawerTitle;
     private CharSequence mTitle;
     public static ImageView   power_condition_image;
     public static ImageView   ups_status_image;
     public static ImageView   bat_status_image;
     public static ImageView   bat_backup_time_image;
     public static ImageView   batLevel_image;
     public static ImageView   temp_or_freq_image;
     private ViewPager viewPager;
     private List<View> views;          
 
     private View view1, view2, view3, view4;
     public LayoutInflater inflater ;     
     public Date curDate;//获取当前时间
     public SimpleDateFormat formatter;
     private long curMillis;
     /**
      * Local UDP port bound in InitServer. If another socket holds it, the DatagramSocket
      * constructor throws and the receive thread is not started.
      */
     public int PORT=2601;  
     /**
      * Watcher timer scheduled with Timer_30; null means none is running. Both connect paths test
      * for null before scheduling, so only one exists at a time.
      */
     private Timer timer;   
     /**
      * View of the page the adapter last made primary. Every status and value lookup goes through
      * it, so it is null until the pager has shown a page.
      */
     private View currentViewPage ;  
     private byte event_num;

     /**
      * One flag per layout variant. Each change_layout_* rebuilds only while its flag is false,
      * and Analyze_data sets the flag right after, so a variant is built once. The popup's connect
      * path clears all four when a sender exists, letting a new device pick its own layout.
      */
     public boolean change_xml_1_done=false;  
     public boolean change_xml_2_done=false;  
     public boolean change_xml_3_done=false;  
     public boolean change_xml_4_done=false;  
     /**
      * Set true when any handler message arrives, and false after a timeout message.
      */
     public boolean is_Connect=false;   
  
     // History event file
     private String filename = "Historical.txt";
     /**
      * The history log sits in a private app directory, one line per event in the form "MM-dd
      * HH:mm:ss,code".
      */
     private String filepath = "MyFileStorage";
     File myInternalFile;
     private String[] Language_ch = new String[77];
     private String[] Language_en = new String[77];
     private String[] Language_ru = new String[77];
     public boolean init_language_change=false;  
  
     private ListView list;
     /**
      * Filled by Show_History_Event with the newest lines first.
      */
     public ArrayAdapter adapter;
   
     /**
      * Three spaces appended after each numeric reading.
      */
     private String space="   ";
	     
     /**
      * Passes the tapped drawer row position straight to selectItem, so the row order in
      * InitDrawerList must match that method's cases.
      */
     private class DrawerItemClickListener implements OnItemClickListener {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             selectItem(position);
         }
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
          		
		// Runs first because MyOnPageChangeListener reads offset and bmpW in its field
		// initializers when InitViewPager constructs it.
		InitImageView();
		// Binds info_txv and main_txv, which InitScanLanguage writes to, so it must run before
		// that.
		InitTextView();
		// Creates P_Dialog and the initial no-battery pages before any data can arrive.
		InitViewPager();
		InitCreateFile();
		// Fills Language_content. InitDrawerList and the IP dialog index into it, so the strings
		// must be loaded before them.
		InitScanLanguage();
		// Binds the socket before Restore_User_IP_Setting hands it to a new ChatSender.
		InitServer();
		// Assigns layDrawer and lstDrawer, which InitDrawerList and selectItem use.
		InitDrawer();
		InitDrawerList();
		// The handlers must exist before data or gauge messages are posted to them.
		InitThread();
		// Runs last because it may start sending at once or open the IP dialog, and both need the
		// strings, socket and handler set up above.
		Restore_User_IP_Setting();	

		if(isActive) {

			moveTaskToBack (false); 	
			isActive=false;

		}    	      	
        // The pattern uses a 12-hour hour field with an AM/PM marker. Non-lenient parsing rejects
        // values such as month 13 instead of rolling them over.
        formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        formatter.setLenient(false);
        curDate = new Date();
    }
    
	/**
	 * A saved two-letter code wins; otherwise the device locale decides. change_language saves the
	 * code it loads, so after the first launch the saved path is normally taken. Example: saved
	 * "ru" loads serial 3, while saved "fr" or locale "de" both fall back to English, serial 2.
	 */
	private void InitScanLanguage() {
        Log.d("Choose User language","start"); 		 // language setting	

		SharedPreferences Setting = this.getSharedPreferences("language" , MODE_PRIVATE);
		String s = Setting.getString("Language" , ""); 
		Log.d("Choose User language","end"); 		  		

		// The empty default returned when nothing is saved fails the length check and sends
		// control to locale detection.
		if (s != null && s.length()==2){
			 
			  // Each branch loads the strings, then sets the two tab titles from entries 0 and 1.
			  switch (s) {

		          case "en": 	               
					       change_language(2);
		      	           info_txv.setText(Language_content[0]);
		      	           main_txv.setText(Language_content[1]);
		          	
		        	  break;

		         case "ru": 	                
		        	        change_language(3);
			      	        info_txv.setText(Language_content[0]);
			      	        main_txv.setText(Language_content[1]);
		     
		        	  break;
		        	  
		         case "zh": 	                
		        	        change_language(1);
			      	        info_txv.setText(Language_content[0]);
			      	        main_txv.setText(Language_content[1]);
		     
		        	  break;
		     
		         case "ar": 	               
		        	        change_language(4);
			      	        info_txv.setText(Language_content[0]);
			      	        main_txv.setText(Language_content[1]);

		        	  break;
				         // Any other saved two-letter code is treated as English.
				         default: 	       
				        	        change_language(2);
					      	        info_txv.setText(Language_content[0]);
					      	        main_txv.setText(Language_content[1]);

				        	  break;

				}		    				 		  
		}else{

	        // A locale other than zh, en, ru or ar falls back to English, as an unknown stored
	        // code does above.
	        String userLanguage = Locale.getDefault().getLanguage(); 
		    // Only the language part of the locale is compared, so every Chinese regional variant
		    // matches "zh".
		    Log.d("Auto search User language",userLanguage);	 

			 if (userLanguage.equals("zh")) { 	                
		     		               change_language(1);
		         		      	   info_txv.setText(Language_content[0]);
		         		      	   main_txv.setText(Language_content[1]);
			 }

			 else if (userLanguage.equals("en")) { 
				 

				      		               change_language(2);
				     		      	       info_txv.setText(Language_content[0]);
				     		      	       main_txv.setText(Language_content[1]);
			 }

			 else if (userLanguage.equals("ru")) { 
				 

				      		               change_language(3);
				     		      	       info_txv.setText(Language_content[0]);
				     		      	       main_txv.setText(Language_content[1]);
		     
			 }

			 else if (userLanguage.equals("ar")) { 
				 

				      		               change_language(4);
				     		      	       info_txv.setText(Language_content[0]);
				     		      	       main_txv.setText(Language_content[1]);

			 }

			 else {
				      		               change_language(2);
				     		      	       info_txv.setText(Language_content[0]);
				     		      	       main_txv.setText(Language_content[1]);
			 }
		
		} 
	}


	/**
	 * Starts with the no-battery layout. Analyze_data swaps it once the first reading shows
	 * whether battery time and temperature are reported.
	 */
	private void InitViewPager() {
		 viewPager =  (ViewPager) findViewById(R.id.vPager);  
		 // P_Dialog needs an Activity context and is reused for every connect attempt.
		 this.P_Dialog=new ProgressDialog(MainActivity.this);	 
		 views = new ArrayList<View>();		   
		 inflater = getLayoutInflater();
		 // view2 is the value page and view3 the gauge page; their order in the list gives them
		 // positions 0 and 1.
		 view2 = inflater.inflate(R.layout.tab2_no_battery, null);        	    
		 view3 = inflater.inflate(R.layout.tab4, null);        	           
	
		views.add(view2);		
		views.add(view3);
		
		// BRT false means the adapter does not look for or tag a BatTime view on page 0.
		viewPager.setAdapter(new MyViewPagerAdapter(views,false,true));
		viewPager.setCurrentItem(0);
		// Keeps both pages attached, so findViewWithTag in the page listener can reach the page
		// that is not on screen.
		viewPager.setOffscreenPageLimit(2);         	
		// The listener copies offset and bmpW at construction, which is why InitImageView runs
		// earlier.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		Log.d("initial View Pager","initial View Pager"); 
	}

	/**
	 * Builds only the File object; the file appears on the first append by Write_internal_File.
	 * Reads before that throw FileNotFoundException, which the readers catch.
	 */
	private void InitCreateFile() {

           try {
                ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
                // getDir creates the directory if it does not exist, and the platform adds an app_
                // prefix to its name.
                File directory = contextWrapper.getDir(filepath, Context.MODE_APPEND);
                myInternalFile = new File(directory , filename);

            } catch (Exception e) {
                Log.d("Create file exception",e.toString());
		    }		
	}

	/**
	 * Tapping either tab title jumps the pager to page 0 or page 1.
	 */
	private void InitTextView() {
		    info_txv = (TextView) findViewById(R.id.info_txv);
		    main_txv = (TextView) findViewById(R.id.main_txv);
		    info_txv.setOnClickListener(new MyOnClickListener(0));
		    main_txv.setOnClickListener(new MyOnClickListener(1));	
	}

/**
 * Places the tab cursor under the first half of the screen. Example: a 1080 px screen and a 100 px
 * cursor give offset (540 - 100) / 2 = 220, so the image starts 220 px from the left, centered in
 * the left half.
 */
private void InitImageView() {
		
		    imageView = (ImageView) findViewById(R.id.cursor);// cursor for viewPager
		    // Decodes the whole bitmap only to read its width.
		    bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a4)
				.getWidth();// get pic length	
		
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// screen width
			offset = (screenW / 2 - bmpW) / 2;// calculate initial moving step
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);// init cursor location
	}

/**
 * Shows the address dialog. The button set with setPositiveButton only closes it, while the one
 * set with setNegativeButton connects. Connecting parses the four octets, stops the current sender
 * and server loop, clears readings and flags, starts a new sender and schedules a fresh watcher
 * timer.
 */
public void InitPopup_IP_setting(){
              login_view=LayoutInflater.from(this).inflate(R.layout.ip_setting,null);  
 
		      AlertDialog.Builder builder= new Builder(this);
			  builder.setTitle(Language_content[65]);
			  builder.setMessage(Language_content[71]+":");
			  builder.setView(login_view);
			  // Empty handler: pressing this button only closes the dialog, as AlertDialog buttons
			  // do by default.
			  builder.setPositiveButton(Language_content[70], new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface dialog,int which){
			  }
			});  
	
			  builder.setNegativeButton(Language_content[69], new DialogInterface.OnClickListener(){  
			  public void onClick(DialogInterface dialog,int which){  
				try {
		          
                  // Looks the boxes up again from login_view; they are the same inflated views
                  // that mEdit1 to mEdit4 hold.
                  EditText edit1=(EditText)login_view.findViewById(R.id.Edit1);  
        	      EditText edit2=(EditText)login_view.findViewById(R.id.Edit2);
                  EditText edit3=(EditText)login_view.findViewById(R.id.Edit3);  
        	      EditText edit4=(EditText)login_view.findViewById(R.id.Edit4);
	              IP_all=Integer.valueOf(edit1.getText().toString()).toString()+"."+
	                     Integer.valueOf(edit2.getText().toString()).toString()+"."+
	                     Integer.valueOf(edit3.getText().toString()).toString()+"."+
	                     Integer.valueOf(edit4.getText().toString()).toString();

				// String concatenation never yields null, so this branch runs whenever all four
				// boxes parsed.
				if(IP_all!=null){
			      
 					// Set before teardown so that swiping pages during the reconnect blanks stale
 					// values.
 					disconnect_flag=true;
   				
	// Close Server ===========Start===========				
	 				
					if(  (chatserver !=null) && chatserver.isAlive() ) {
						// Stops the receive thread and the sender before the old state is cleared.
						// The timer is cancelled and dropped, so the timer check below schedules a
						// new one.
						chatserver.StopThread();		 	
						// interrupt wakes the thread if it is blocked in a sleep or wait.
						chatserver.interrupt();   
		                Log.d("Close server","closed"); 
					}		
					if(chatsender !=null){
				       chatsender.StopThread();		 	
					   chatsender.interrupt(); 
					   // Clearing the layout flags lets the first reading from the new address
					   // choose and build its own layout.
					   change_xml_1_done=false; 
                       change_xml_2_done=false;
					   change_xml_3_done=false; 
					   change_xml_4_done=false; 	
					   
					}					
					// Cancelling and nulling lets the check further down schedule a new timer.
					// Without the null, the cancelled Timer would be kept and no watcher would
					// run.
					if(timer!=null)timer.cancel();
					timer=null;
          // Close Server ===========End===========		 					
                    PRO_now=true;    
                    // Both sources are marked current again until the first reply shows which one
                    // answers.
                    SNMP_now=true; 
                    // Blanks whichever page is current, using currentViewPage.
                    Clear_Data();

					if( (chatserver !=null)){							 
						  chatserver.run();		 	 
					      chatserver.RestartThread();	
					}								
					try{
		            	// Title and message come from entries 67 and 68. The dialog stays up until
		            	// the handler receives data or a timeout.
		            	P_Dialog.setTitle(Language_content[67]+": "+IP_all);
		            	P_Dialog.setMessage(Language_content[68]+"....");
		            	P_Dialog.show();
		            	// Replaces chatsender with a new sender on the shared socket, aimed at the
		            	// new address.
		            	Sender_Thread(IP_all);        			 
		            	// Hides the soft keyboard using the first box's window token.
		            	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            	imm.hideSoftInputFromWindow(edit1.getWindowToken(), 0);
			 		    // Closes the address dialog held in the dialog field.
			 		    dialog.dismiss();
			 					 
				        // A new 30 second watcher replaces the one cancelled above and ticks every
				        // 1000 ms from the start.
				        if( timer==null){
				        	timer = new Timer();  
						    Timer_30  timer_30 =new Timer_30();	    	 
				            timer.schedule(timer_30, 0,1000); 
					     } 
		            }catch(Exception e){						
				    	// Any failure from here on is only logged.
				    	Log.d("send IP ERROR",e.toString());  			
			        }		         	       
				}
		}catch(Exception e){
	    }	
	}});   
	// Kept in the field so the connect handler can dismiss it.
	dialog = builder.create();
	dialog.show(); 
	
     // Bound after show, so InitTextWatcher attaches to the views now on screen.
     mEdit1 = (EditText)login_view.findViewById(R.id.Edit1);
  	 mEdit2 = (EditText)login_view.findViewById(R.id.Edit2);
  	 mEdit3 = (EditText)login_view.findViewById(R.id.Edit3);
 	 mEdit4 = (EditText)login_view.findViewById(R.id.Edit4);

// Focus jump by each editText
     InitTextWatcher();
}
/**
 * Moves focus forward once a box holds three characters. Typing "192" in the first box jumps to
 * the second, and so on up to the fourth, whose watcher takes no action. The test is on the whole
 * box length, so editing a box back to exactly three characters jumps again.
 */
private void InitTextWatcher() {
	TextWatcher mTextWatcher = new TextWatcher() {     
            @Override     
            public void onTextChanged(CharSequence s, int start, int before,     
                    int count) {     

            	// Reads mEdit1 directly rather than s; for this watcher both hold the same text.
            	if (mEdit1.getText().toString().length() ==3 ){
            					mEdit1.clearFocus();
            	                mEdit2.requestFocus();
            	 }
            }     
            @Override     
            public void beforeTextChanged(CharSequence s, int start, int count,     
                    int after) { 
            } 
            @Override     
            public void afterTextChanged(Editable s) {     
            }     
        };     
        
        TextWatcher mTextWatcher2 = new TextWatcher() {     
            @Override     
            public void onTextChanged(CharSequence s, int start, int before,     
                    int count) {     

            	if (mEdit2.getText().toString().length() ==3 ){
            		mEdit2.clearFocus();
            		mEdit3.requestFocus();
            	 }
            }     
            @Override     
            public void beforeTextChanged(CharSequence s, int start, int count,     
                    int after) {     
            	   
            } 
            @Override     
            public void afterTextChanged(Editable s) {     
            }     
        };     
        
        TextWatcher mTextWatcher3 = new TextWatcher() {     
            @Override     
            public void onTextChanged(CharSequence s, int start, int before,     
                    int count) {     

            	if (mEdit3.getText().toString().length() ==3 ){
            		mEdit3.clearFocus();
            		mEdit4.requestFocus();
            	 }
            }     
            @Override     
            public void beforeTextChanged(CharSequence s, int start, int count,     
                    int after) {     
            	   
            } 
            @Override     
            public void afterTextChanged(Editable s) {     
            }     
        };    
        
        TextWatcher mTextWatcher4 = new TextWatcher() {     
            @Override     
            public void onTextChanged(CharSequence s, int start, int before,     
                    int count) {     

            	// The last box has nowhere to move focus, so reaching three characters does
            	// nothing.
            	if (mEdit4.getText().toString().length() ==3 ){
						

            	 }
            }     
            @Override     
            public void beforeTextChanged(CharSequence s, int start, int count,     
                    int after) {     
            	   
            } 
            @Override     
            public void afterTextChanged(Editable s) {     
            }     
        };  
        
        // Each box gets its own watcher. None of them block or filter input; they only move focus.
        this.mEdit1.addTextChangedListener(mTextWatcher); 
        this.mEdit2.addTextChangedListener(mTextWatcher2); 
        this.mEdit3.addTextChangedListener(mTextWatcher3); 
        this.mEdit4.addTextChangedListener(mTextWatcher4); 
        
	};  

/**
 * Applies a status array to the value page. Slots: [0] link (0 means connected), [1] UPS fail, [2]
 * bad battery, [3] overload, [4] battery low, [5] inverter, [6] self test, [7] bypass mode 0 to 3,
 * [8] normal-text selector. Each condition notifies when it differs from its *_pre value and logs
 * one history line per transition through Event_TF and Event_01. The battery, power and UPS texts
 * are then chosen by a fixed precedence.
 */
public void  alert_page1(int[] status){

	try{
			// Views are fetched on every call because a layout swap replaces currentViewPage. On a
			// page without these ids, findViewById returns null and the first use throws into the
			// catch at the end.
			UPS_Status=(TextView)currentViewPage.findViewById(R.id.UPS_Status);
			BatStatus=(TextView)currentViewPage.findViewById(R.id.BatteryStatus);
           	PowerCondition=(TextView)currentViewPage.findViewById(R.id.PowerCondition);
           	
			ups_status_image=(ImageView)currentViewPage.findViewById(R.id.ups_status_image);
			bat_status_image=(ImageView)currentViewPage.findViewById(R.id.bat_status_image);
			power_condition_image=(ImageView)currentViewPage.findViewById(R.id.power_condition__image);
		
        // status[0] comes from Receive_Data[16] or Receive_snmp[0]; any nonzero value is treated
        // as disconnected.
        if(status[0]==0){	//connect_state 
 
        	/** Event Connect */
   			 if (Connect_pre==1){
		        // Connect_pre 1 means the previous call saw a disconnect, so this is the reconnect
		        // edge; its warning uses entry 59.
		        Notify_Flag=true;
		        notify_Warning(Language_content[59]);  
		        Notify_Flag=false;		
		        Event_TF[0]=false;     
			 }

			 // Writes code 1 only if a disconnect line was written before (Event_01[0] is 1), then
			 // marks the link side as logged.
			 if(Event_TF[0]==false && Event_01[0]==1){
	             Write_internal_File(1);
	             Event_01[0]=0;
			 }
			 Connect_pre=0;
             /** Event Connect */

             /** Event UPS_fail */            
             if(status[1]==1){
	 			 if (UPSFail_pre==0){
			        Notify_Flag=true;
			        notify_Warning(Language_content[45]);  
			        Event_TF[2]=true;    
			     }
              	 else
              		 Notify_Flag=false;

     			 // While the condition stays on, the else branch above clears the flag so no
     			 // notification repeats. Event_01[1] at 0 means the active line has not yet been
     			 // written for this episode.
     			 if(Event_TF[2]==true && Event_01[1]==0){
   		             Write_internal_File(2);
   		             Event_01[1]=1;
     			 }
              	 UPSFail_pre=1;
             
             }else{

     			 // Falling edge, reached only when the condition was active in the previous call.
     			 if (UPSFail_pre==1){
     		        Notify_Flag=true;
     		        notify_Warning(Language_content[57]);  
     		        Notify_Flag=false;		
     		        Event_TF[3]=false;     
     			 }

    			 // Writes the cleared line only if the active line was written, which keeps the
    			 // file in start and end pairs.
    			 if(Event_TF[3]==false && Event_01[1]==1){
   		             Write_internal_File(3);
   		             Event_01[1]=0;
    			 }
            	 UPSFail_pre=0;
             }
             /** Event UPS_fail */

             /** Event BadBattery */
             if(status[2]==1){
	 			 if (BadBattery_pre==0){
			        Notify_Flag=true;
			        // A bad-battery start uses entry 46. Its end uses entry 58, the same text as
			        // the battery-low end.
			        notify_Warning(Language_content[46]);  
			        Event_TF[4]=true;    
			     }
              	 else
              		 Notify_Flag=false;

    			 if(Event_TF[4]==true && Event_01[2]==0){
  		             Write_internal_File(4);
  		             Event_01[2]=1;
    			 }
             
              	 BadBattery_pre=1;
             
             }else{

     			 if (BadBattery_pre==1){
     		        Notify_Flag=true;
   		            notify_Warning(Language_content[58]);  
     		        Notify_Flag=false;		
     		        Event_TF[5]=false;     
     			 }

     			 if(Event_TF[5]==false && Event_01[2]==1){
   		             Write_internal_File(5);
   		             Event_01[2]=0;
     			 }
            	 BadBattery_pre=0;
             }
             /** Event BadBattery */
             
             /** Event OverLoad  */
             if(status[3]==1){
   			 if (OLoad_pre==0){
 			        Notify_Flag=true;
 			        notify_Warning(Language_content[47]);  
 			        Event_TF[6]=true;    
 			      }
               	 else
               		 Notify_Flag=false;

	 			 if(Event_TF[6]==true && Event_01[3]==0){
	  		             Write_internal_File(6);
	  		             Event_01[3]=1;
	    			 }

               	 OLoad_pre=1;

              }else{
     		   	 if (OLoad_pre==1){
     	 		        Notify_Flag=true;
     	  		        // An overload end reuses entry 57, the same text as the UPS-fail end.
     	  		        notify_Warning(Language_content[57]);  
     	 		        Notify_Flag=false;		
     	 		        Event_TF[7]=false;     
     	 			 }

	   			 if(Event_TF[7]==false && Event_01[3]==1){
		             Write_internal_File(7);
		             Event_01[3]=0;
		     	 }
              	 OLoad_pre=0;
              }
             /** Event OverLoad  */
             
      /** Event BatteryLow */
           if(status[4]==1){
  			 if (BatLow_pre==0){
			        Notify_Flag=true;
			        notify_Warning(Language_content[48]);  
			        Event_TF[8]=true;    
			     }
             	 else
             		 Notify_Flag=false;

   			 if(Event_TF[8]==true && Event_01[4]==0){
 		             Write_internal_File(8);
 		             Event_01[4]=1;
   			 }

             	 BatLow_pre=1;
            }else{

  			 if (BatLow_pre==1){
   		        Notify_Flag=true;
 		        notify_Warning(Language_content[58]);  
   		        Notify_Flag=false;		
   		        Event_TF[9]=false;     
   			 }

  			if(Event_TF[9]==false && Event_01[4]==1){
		             Write_internal_File(9);
		             Event_01[4]=0;
  		    	 }

              	 BatLow_pre=0;
            }
/** Event BatteryLow */
            
            /** Event Inverter  */
            if(status[5]==1){

    			  if (Inv_pre==0){
			        Notify_Flag=true;
			        notify_Warning(Language_content[49]);  
			        Event_TF[10]=true;   
				  }
  	          	 else
  	          		 Notify_Flag=false;

	   			 if(Event_TF[10]==true && Event_01[5]==0){
	 		             Write_internal_File(10);
	 		             Event_01[5]=1;
	   			 }
               	 Inv_pre=1;
               
             }else{
     			if (Inv_pre==1){
  		        Notify_Flag=true;
		        notify_Warning(Language_content[50]);  
  		        Notify_Flag=false;		
  		        Event_TF[11]=false;     
  			 }

     			if(Event_TF[11]==false && Event_01[5]==1){
    		             Write_internal_File(11);
    		             Event_01[5]=0;
     			 }
               	    Inv_pre=0;
                    
                }
            
            /** Event Inverter  */
            
           /** Event Selftest  */
              if(status[6]==1){  //selftest

            	// Self test shares Event_TF[12] for both start and end. The start logs code 12;
            	// the end writes no line and only resets Event_01[6], so the history shows starts
            	// only.
            	if (Test_pre==0){
       		        Notify_Flag=true;
     		        notify_Warning(Language_content[51]);  
       		        Event_TF[12]=true; 
            	}
                   	 else
                   		 Notify_Flag=false;

           	 if(Event_TF[12]==true && Event_01[6]==0){
           		             Write_internal_File(12);
           		             Event_01[6]=1;
           	 }

                   	 Test_pre=1;
               }else{
            	   if (Test_pre==1){
         		        Notify_Flag=true;
         		        // When a self test ends, the notification depends on the battery: entry 58
         		        // if status[2] is clear, entry 46 if bad battery is set.
         		        if(status[2]==0){
       		               notify_Warning(Language_content[58]);  //status[2] BadBattery
         		        }
         		        else  notify_Warning(Language_content[46]);  
         		        Notify_Flag=false;		
         		        Event_TF[12]=false;     
         			 }

            	   if(Event_TF[12]==false && Event_01[6]==1){
           		             
           		             Event_01[6]=0;
           	 }
                   	    Test_pre=0;               
               }
              /** Event Selftest  */
              /***** Bypass_state **** */               
                  if(status[7]!=0){  //getBypass_State                
                 				                 	
		                        	  // Only a change from mode 0 notifies, each mode with its own
		                        	  // text (53, 54, 55). A move between nonzero modes, such as 2
		                        	  // to 1, is silent. Only mode 1 sets Event_TF[13], so only
		                        	  // mode 1 can lead to code 13 being logged.
		                        	  switch (status[7]) {
		  
		      	                        case 1:
			      	                        	if(Bypass_pre==0){
					           		        Notify_Flag=true;
					           		        notify_Warning(Language_content[53]);
					           		        Event_TF[13]=true;     
			          	                	}
					                       	 else
					                       		 Notify_Flag=false;
		  	                          		 Bypass_pre=1;
		  	                          	break; 

		  	                          case 2:
		  	                        	  			if(Bypass_pre==0){
					           		        Notify_Flag=true;
					           		        notify_Warning(Language_content[54]);   
		  	                          			}
			      	                        	 else
			      	                        		 Notify_Flag=false;
					           		         Bypass_pre=2;
		  	                          	break; 
		  	                          	
		  	                          case 3:
			                                 	if(Bypass_pre==0){
				           		             Notify_Flag=true;
				           		             notify_Warning(Language_content[55]);   
			                              	 }
				             	        	 else
				             	        		 Notify_Flag=false;

					           		         Bypass_pre=3;
		  	                          	break; 
		  	                          	
		    	                       }	    	                        
	                              
		 	                        // Runs for every nonzero mode but writes only after
		 	                        // Event_TF[13] was set by mode 1.
		 	                        if(Event_TF[13]==true && Event_01[7]==0){
		  		                             Write_internal_File(13);
		  		                             Event_01[7]=1;
		     	                        }

		                             }else{

		                            	 // Leaving bypass notifies only from mode 1. Leaving mode
		                            	 // 2 or 3 is silent, and code 14 is written only if code
		                            	 // 13 had been written.
		                            	 if (Bypass_pre==1){
	                     		             Notify_Flag=true;
	                     		             notify_Warning(Language_content[56]);   
	                     		             Notify_Flag=false;		
	                     		             Event_TF[14]=false;     
	                     		             Event_TF[13]=false;
                     			     }

		        	  			 if(Event_TF[14]==false && Event_01[7]==1){
		        		             Write_internal_File(14);
		        		             Event_01[7]=0;
                          		 }    				                	 
		                   	     Bypass_pre=0;
		                } 
           /** Bypass_State  */    
    	
                        if(status[2]==1){  // bad battery
   							    // Battery text precedence: bad battery, then battery low, then
   							    // inverter, then self test, then normal. Example: with battery low
   							    // and inverter both set, entry 17 is shown and the power condition
   							    // is left untouched, since only the inverter and normal branches
   							    // write it.
   							    BatStatus.setTextColor(Color.RED);
							 	BatStatus.setText(Language_content[16]);
								bat_status_image.setImageResource(R.drawable.battery_status_bat_failed);

							 }

                        else{
        						if(status[4]==1){     // battery low

        							BatStatus.setTextColor(Color.RED);
        							BatStatus.setText(Language_content[17]);
   									bat_status_image.setImageResource(R.drawable.battery_status_low_bat);

        				  	  } else

                                if(status[5]==1){   // on inverter (discharging)

        				  		      // Running on the inverter also marks the power condition as
        				  		      // failed, with entry 24 and the plug_fail image.
        				  		      BatStatus.setTextColor(Color.RED);
        				  		      BatStatus.setText(Language_content[18]);
        	           				  bat_status_image.setImageResource(R.drawable.battery_status_discharge);

        				  		 //PowerCondition						 	
        				  		 PowerCondition.setTextColor(Color.RED);
		  				 	     PowerCondition.setText(Language_content[24]);
		  				 	     power_condition_image.setImageResource(R.drawable.plug_fail);
        				  } else

        				   if(status[6]==1){     // BatStatus selftest 

		          				  // Self test changes the text and color but keeps the previous
		          				  // battery image.
		          				  BatStatus.setTextColor(Color.rgb(67, 205, 128));
		          				  BatStatus.setText(Language_content[19]);

                				}
                                else
                               if(status[6]==0){     // BatStatus normal 									    									   
								   	  // Only this normal branch restores the power condition to
								   	  // entry 23.
								   	  BatStatus.setTextColor(Color.rgb(135, 206, 235));
										  BatStatus.setText(Language_content[12]);
									 bat_status_image.setImageResource(R.drawable.battery_status_normal); 
									 //PowerCondition
										 PowerCondition.setTextColor(Color.rgb(135, 206, 235));
										 PowerCondition.setText(Language_content[23]);
									 power_condition_image.setImageResource(R.drawable.plug_normal);
                               }
                         }


 // UPS_Status
                       
 			   			if ( status[1]==0 && status[2]==0 && status[3]==0 && status[4]==0 && 
                             status[5]==0 && status[6]==0  && status[7]==0 )
       						    {

        							// With every condition clear, the battery text, color and
        							// image are set to normal.
        							BatStatus.setTextColor(Color.rgb(135, 206, 235));
    									BatStatus.setText(Language_content[12]);
    								bat_status_image.setImageResource(R.drawable.battery_status_normal); 
        						 }
        				
                        // UPS text precedence: fail, overload, on battery, bypass mode, normal. In
                        // bypass mode 1 only the text changes; the image stays as it was.
                        if(status[1]==1){     // UPS fail                        

  		  				  	UPS_Status.setTextColor(Color.RED);
  		  				  	UPS_Status.setText(Language_content[20]);
  		  				  	ups_status_image.setImageResource(R.drawable.ups_status_failed);

				  	  } else

						if(status[3]==1){     // overload 
				  		  	UPS_Status.setTextColor(Color.RED);	  		  	
				  		  	UPS_Status.setText(Language_content[21]);
		  				  	ups_status_image.setImageResource(R.drawable.ups_status_overload);
		  				  	
	        			}else

								if(status[5]==1){     // on battery power
				  		 	 		UPS_Status.setTextColor(Color.RED);
					  		    	UPS_Status.setText(Language_content[25]);
					  	    	  	ups_status_image.setImageResource(R.drawable.ups_status_battery_power);
							}else
                         
                            if(status[7]!=0){ //getBypass_State One Phase
                            	
	                           	 switch (status[7]) {

	                           	 case 1:

									 	UPS_Status.setText(Language_content[13]);
                            	
	 	                            	 break;
	 
	 	                             case 2:
	 	                            													
										 	UPS_Status.setText(Language_content[14]);
										 	ups_status_image.setImageResource(R.drawable.ups_status_boost);

	 	                            	 break; 
	 	                            	
	 	                             case 3:
 	                             	
										 	UPS_Status.setText(Language_content[15]);
										 	ups_status_image.setImageResource(R.drawable.ups_status_buck);		 	                             	
								 
	 	                            	 break;	      	                             	 
	      	                         }	 
                                                          			    								 				
	                                             	   // All bypass modes share one color, set after the
	                                             	   // switch.
	                                             	   UPS_Status.setTextColor(Color.rgb(78, 238, 148));
                                
		                      }
                                  else{                               	
                                			  UPS_Status.setTextColor(Color.rgb(135, 206, 235));

                                			  // status[8] at 0 shows entry 22 and at 1 shows entry
                                			  // 12. Any other value leaves the previous text but
                                			  // still applies the normal color and image.
                                			  if(status[8]==0)  UPS_Status.setText(Language_content[22]);
                                			  if(status[8]==1)  UPS_Status.setText(Language_content[12]);
                                			  ups_status_image.setImageResource(R.drawable.ups_status_normal);
                                      }
        }else{
        	/** Event Disconnect */
   			 if (Connect_pre==0){
		        // Disconnect edge: notifies with entry 43, sets Event_TF[0] and logs code 0 once.
		        // While disconnected, no other condition or text is processed.
		        Notify_Flag=true;
		        notify_Warning(Language_content[43]);  
		        Event_TF[0]=true;     
			 }
             else
            	 Notify_Flag=false;

			 if(Event_TF[0]==true && Event_01[0]==0){
	             Write_internal_File(0);
	             Event_01[0]=1;
			 }
			 Connect_pre=1;
        }

		}catch (Exception e) {
        		// Any exception ends this pass, so *_pre updates after the failing view are
        		// skipped until the next call.
        		Log.d("Error on Analyze_Status Tab2 page1" , e.toString());
		}
}
              
/**
 * Gauge-page counterpart of alert_page1, with the same edge and logging rules. Here every
 * condition writes the single Status_text, so the last active one in source order wins. Example:
 * UPS fail and overload both set leave entry 34, the overload text, showing. The reconnect edge
 * uses Event_TF[1] here instead of Event_TF[0].
 */
private void alert_page2(int[] status) {

	try{		
		
			// Looked up on each call. If the page lacks it, the first setText in an active branch
			// throws to the catch.
			Status_text=(TextView)currentViewPage.findViewById(R.id.Status_text);
 
	        if(status[0]==0){	//connect_state 	        	
	        	/** Event Connect */
	   			 if (Connect_pre==1){
			        Notify_Flag=true;
			        notify_Warning(Language_content[59]);
			        Notify_Flag=false;	 
			        // Clears Event_TF[1], which only this page uses; the log check just below keys
			        // on it.
			        Event_TF[1]=false;     		        
				 }
	 			 if(Event_TF[1]==false && Event_01[0]==1){
		             Write_internal_File(1);
		             Event_01[0]=0;
				 }

	             Connect_pre=0;
	             /** Event Connect */

	             /** Event UPS_fail */            
	             if(status[1]==1){		            
		 			 Status_text.setTextColor(Color.RED);
					 Status_text.setText(Language_content[32]);
	
		 			 if (UPSFail_pre==0){
				        Notify_Flag=true;
				        notify_Warning(Language_content[45]);  
				        Event_TF[2]=true;   
				     }
	               	 else
	               		 Notify_Flag=false;
	
	       			 if(Event_TF[2]==true && Event_01[1]==0){
	     		             Write_internal_File(2);
	     		             Event_01[1]=1;
	       			 }
	
	               	 UPSFail_pre=1;
	
	             }else{
	                       
	     			 if (UPSFail_pre==1){
	     		        Notify_Flag=true;
	  		            notify_Warning(Language_content[57]);  
	     		        Notify_Flag=false;		
	     		        Event_TF[3]=false;     
	     			 }
	    			if(Event_TF[3]==false && Event_01[1]==1){
	  		             Write_internal_File(3);
	  		             Event_01[1]=0;
		     	 	}               	 
	               	 UPSFail_pre=0;
	                      
	             }	 	             
	             /** Event UPS_fail */

	             /** Event BadBattery */
	             if(status[2]==1){
		             		 
	  			         Status_text.setTextColor(Color.RED);
						 Status_text.setText(Language_content[33]);	
			 			 if (BadBattery_pre==0){
					        Notify_Flag=true;
					        notify_Warning(Language_content[46]);  
					        Event_TF[4]=true;    
					     }
	              	     else
	                  		 Notify_Flag=false;
	
	    			 if(Event_TF[4]==true && Event_01[2]==0){
	  		             Write_internal_File(4);
	  		             Event_01[2]=1;
	    			 }
	              
	              	 BadBattery_pre=1;	          
	             }else{
	     			 if (BadBattery_pre==1){
	     		        Notify_Flag=true;
	   		           	notify_Warning(Language_content[58]);  
	     		        Notify_Flag=false;		
	     		        Event_TF[5]=false;     
	     			 }  			 
	     			if(Event_TF[5]==false && Event_01[2]==1){
	  		             Write_internal_File(5);
	  		             Event_01[2]=0;
	    			 }
	            	 BadBattery_pre=0;
	         
	             }	             
	             /** Event BadBattery */
	             
	             /** Event OverLoad  */
	             if(status[3]==1){
			         			 
					 Status_text.setTextColor(Color.RED);
					 Status_text.setText(Language_content[34]);			 
			         			 
	   			 	if (OLoad_pre==0){
	 			        Notify_Flag=true;
	 				    notify_Warning(Language_content[47]);  
	 				    Event_TF[6]=true;    
	 				    } 
	               	 else
	               		 Notify_Flag=false;    
		 			 if(Event_TF[6]==true && Event_01[3]==0){
		  		             Write_internal_File(6);
		  		             Event_01[3]=1;
		    			 } 
	               	 OLoad_pre=1;
	
	              }else{
	     		   	 if (OLoad_pre==1){
	     	 		        Notify_Flag=true;
	     	  		        notify_Warning(Language_content[57]);  
	     	 		        Notify_Flag=false;		
	     	 		        Event_TF[7]=false;     
	     	 			 }
		   			if(Event_TF[7]==false && Event_01[3]==1){
			             Write_internal_File(7);
			             Event_01[3]=0;
			     	 }   		 
	              	 OLoad_pre=0;
	            }	             
	             /** Event OverLoad  */
	             
	      /** Event BatteryLow */
	           if(status[4]==1){
			         		       				 
					 Status_text.setTextColor(Color.RED);
				     Status_text.setText(Language_content[35]);	
	  			 	if (BatLow_pre==0){
				    	Notify_Flag=true;
				    	notify_Warning(Language_content[48]);  
				    	Event_TF[8]=true;    
				     }
	             	 else
	             		 Notify_Flag=false;	 
	   			 	 if(Event_TF[8]==true && Event_01[4]==0){
	 		             Write_internal_File(8);
	 		             Event_01[4]=1;
	   			     }	             
	             	 BatLow_pre=1;    
	            }else{	                
	  			 if (BatLow_pre==1){
	   		        	Notify_Flag=true;
	 		        	notify_Warning(Language_content[58]);  
	   		        	Notify_Flag=false;		
	   		        	Event_TF[9]=false;     
	   			 }	
	  			 if(Event_TF[9]==false && Event_01[4]==1){
			             Write_internal_File(9);
			             Event_01[4]=0;
	    		 }	
	              	 BatLow_pre=0;
	            }
	/** Event BatteryLow */
	            
	            /** Event Inverter  */
	            if(status[5]==1){
			         
					 Status_text.setTextColor(Color.RED);
					 Status_text.setText(Language_content[36]);					 
					 
	    			 if (Inv_pre==0){
				        Notify_Flag=true;
				        notify_Warning(Language_content[49]);  
				        Event_TF[10]=true;   
				     }
	  	            else
	  	          		 Notify_Flag=false;
		   			 if(Event_TF[10]==true && Event_01[5]==0){
		 		             Write_internal_File(10);
		 		             Event_01[5]=1;
		   			 } 	         
	               	 Inv_pre=1;	               
	             }else{
	     			if (Inv_pre==1){
	  		        Notify_Flag=true;
			        notify_Warning(Language_content[50]);  
	  		        Notify_Flag=false;		
	  		        Event_TF[11]=false;     
	  			 }	     			
	    				if(Event_TF[11]==false && Event_01[5]==1){
	   	     		             Write_internal_File(11);
	   	     		             Event_01[5]=0;
	    			 }
	               	 Inv_pre=0; 
	                }            
	            /** Event Inverter  */
	            
	           /** Event Selftest  */
	              if(status[6]==1){  //selftest
		              
					  Status_text.setTextColor(Color.rgb(67, 205, 128));
					  Status_text.setText(Language_content[37]);
					 		  	            		
	            	if (Test_pre==0){
	       		        Notify_Flag=true;
	     		        notify_Warning(Language_content[51]);  
	       		        Event_TF[12]=true; 
	            	}
	                   	 else
	                   		 Notify_Flag=false;
	           	 if(Event_TF[12]==true && Event_01[6]==0){
	           		             Write_internal_File(12);
	           		             Event_01[6]=1;
	           	 }
	                   	 Test_pre=1;
	               }else{
	            	   
	            	   if (Test_pre==1){
	         		        Notify_Flag=true;
	         		        if(status[2]==0){
	       		               notify_Warning(Language_content[58]);  //status[2] BadBattery
	         		        }
	         		        else  notify_Warning(Language_content[46]);  
	         		        Notify_Flag=false;		
	         		        Event_TF[12]=false;     
	         			 }

	            	   if(Event_TF[12]==false && Event_01[6]==1){
	           		             
	           		             Event_01[6]=0;
	           	 }  //reset             
          	 
	                   	 Test_pre=0;               
	               }
	              /** Event Selftest  */
	              /***** Bypass_state **** */               
	                  if(status[7]!=0){  //getBypass_State                
	                 	 // All bypass modes share the green status color, and each mode then sets
	                 	 // its own text.
	                 	 Status_text.setTextColor(Color.rgb(78, 238, 148));
	                 				                 	
	                        	  switch (status[7]) {
	  
	      	                        case 1:
	                        		  
	                        		  		Status_text.setText(Language_content[38]);
							              if (Bypass_pre==0){
			           		                 Notify_Flag=true;
			           		                 notify_Warning(Language_content[53]);
			           		                 Event_TF[13]=true;     
				          	                }
							              else  Notify_Flag=false;				           		         	
	 		                             // Here the log check sits inside mode 1 only, so modes 2
	 		                             // and 3 never reach it.
	 		                             if(Event_TF[13]==true && Event_01[7]==0){
	 		  		                             Write_internal_File(13);
	 		  		                             Event_01[7]=1;
	 		     	                        }
	 		                             Bypass_pre=1;
		  	                          	break; 
	  	                                	                               
		  	                          case 2:
		                        		  		Status_text.setText(Language_content[39]);
				  	                        	if(Bypass_pre==0){
			           		             		Notify_Flag=true;
			           		             		notify_Warning(Language_content[54]);	   
				      	                        }
			                      			 else  Notify_Flag=false;
				      	                        	 
			                             		Bypass_pre=2;
			                             	break; 
			                                	
	
			                              case 3:
									Status_text.setText(Language_content[40]);
		  	                        		if(Bypass_pre==0){
		                      	 	   	    	Notify_Flag=true;
		                      	 	    	notify_Warning(Language_content[55]);   
					              		   }				             	 
					             		   else Notify_Flag=false;
			
			                          		Bypass_pre=3;
			                             	break; 
			                             	
			    	              	} //switch
	                              
	                             }else{
		 	                                if (Bypass_pre==1){
	                     		             Notify_Flag=true;
	                     		             notify_Warning(Language_content[56]);   
	                     		             Notify_Flag=false;		
	                     		             Event_TF[14]=false;     
	                     		             Event_TF[13]=false;
              			                     }
	        	  			               if(Event_TF[14]==false && Event_01[7]==1){
                     		             Write_internal_File(14);
                     		             Event_01[7]=0;
                        			 }			                	  
						               Bypass_pre=0;
	     		                }		
	
	              /*****Bypass_state ******	*/                 	              
	              
           if( (status[1]==0 && status[2]==0 && status[3]==0 && status[4]==0 && 
    status[5]==0 && status[6]==0 && status[7]==0 )){
				  // With every condition clear, the status reads entry 31 in the normal color.
				  Status_text.setTextColor(Color.rgb(135, 206, 235)); 
				  Status_text.setText(Language_content[31]);
           }
	        }else{
	        	/** Event Disconnect */
	   			 if (Connect_pre==0){
			        // Same disconnect edge as on the value page.
			        Notify_Flag=true;
			        notify_Warning(Language_content[43]);
			        Event_TF[0]=true;     		        
				 }
	             else
	            	 Notify_Flag=false;

	 			 if(Event_TF[0]==true && Event_01[0]==0){
		             Write_internal_File(0);
		             Event_01[0]=1;
				 }
	             Connect_pre=1;
	        }
	          
	}catch (Exception e) {
		Log.d("Error on Analyze_Status Tab2 page2" , e.toString());
	}	
	          
	}

/**
 * Each history line "MM-dd HH:mm:ss,code" becomes "time - text", where the code selects a
 * Language_content entry. Example: "03-14 10:22:05,6" shows as "03-14 10:22:05 - " followed by
 * entry 47. The dialog is shown before the file is read, so an absent or unreadable file still
 * opens an empty dialog and the exception is only logged.
 */
private void Show_History_Event() {
	
	  history_event=LayoutInflater.from(this).inflate(R.layout.history_event_list,null);  
	  AlertDialog.Builder builder= new Builder(this);
      builder.setTitle(Language_content[76]);
      builder.setView(history_event);
      dialog = builder.create();
      // Shown first; the list is filled afterwards.
      dialog.show();     
	  list= (ListView) history_event.findViewById(R.id.listView1);
	  Log.d("list id",Integer.toString(list.getId()));       
	  // ArrayAdapter of strings using the platform's one-line list row.
	  adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    try {

		String myData = "";
		String line="";
        FileInputStream fis = new FileInputStream(myInternalFile);
        DataInputStream in = new DataInputStream(fis);
        BufferedReader br =  new BufferedReader(new InputStreamReader(in));

        // Reads the whole file into one string, re-adding the line breaks that readLine strips.
        while ((line = br.readLine()) != null) {
            myData +=line+"\n";
        }

        // Closing the outer DataInputStream also closes the FileInputStream under it.
        in.close();
      // each line: time,event
        
        String[] split_str = myData.split("\n");
        String[] secondsplit;
        // One slot per line. A line without a comma leaves both its slots null.
        String[] str_Time=new String[split_str.length];
        String[] str_Event=new String[split_str.length];		                                  		     
        
		   // Each line is "time,event".
		   for(int i=0;i<split_str.length;i++){
			   secondsplit=split_str[i].split(",");	
			   
			   // Guards lines that have no comma. A null event then throws at the length check
			   // below, ending the listing before the adapter is set. Example: an empty file
			   // splits into one empty string, which takes this path.
			   if(secondsplit.length>1){			    
					 str_Time[i]=secondsplit[0];						
		             str_Event[i]=secondsplit[1];				                                  		    	 
			   }
             
             // Codes have at most two digits; longer text is shown unchanged. A short non-numeric
             // value makes parseInt throw, which ends the listing.
             if((str_Event[i]).length()<3){						         

			           // Each code shows the entry its notification used. For example, 6 shows
			           // entry 47 as the overload start did, and 7 shows entry 57 as the overload
			           // end did. Code 12 shows the self-test status text, entry 37.
			           switch (Integer.parseInt(str_Event[i])) {
					      case 0:
					    	  str_Event[i]=Language_content[43];
					     	break; 
					     case 1:
					    	     str_Event[i]=Language_content[59];
					    	  break; 
		
					     case 2:
					    	 str_Event[i]=Language_content[45];
					    	 break; 
					    	  
					     case 3:
					    	 str_Event[i]=Language_content[57]; 
				    	  break; 
				    	  
					     case 4:
					    	 str_Event[i]=Language_content[46];
					    	 break; 
					    	  
					     case 5:
		    	     		 str_Event[i]=Language_content[58];	    	  
				    	  break;
				    	  
					     case 6:
					    	 str_Event[i]=Language_content[47];	    	  
				    	  break;  
				    	  
					     case 7:
					    	 str_Event[i]=Language_content[57];	    	  
				    	  break;   
				    	  
					     case 8:
					    	 str_Event[i]=Language_content[48];	    	  
				    	  break; 
	
					     case 9:
					    	 str_Event[i]=Language_content[58];	    	  
				    	  break;  
				    	  
					     case 10:
						      str_Event[i]=Language_content[49];		    	 
					    	  break; 
					    	  
					     case 11:
     					      str_Event[i]=Language_content[50];		    	  
					    	  break;
					    	  
					     case 12:
					      	str_Event[i]=Language_content[37];			    	  
					    	  break;
					    	  
					     case 13:
					    	str_Event[i]=Language_content[53];	 				    	  
					    	  break;  
					    	  
					     case 14:
					    	str_Event[i]=Language_content[56];	   
						    break;					     
					    	  
					      }
               }
              
		   }
           
		   // newest first
		   for(int i=0;i<str_Event.length;i++){
			   		// Walks backwards: i = 0 takes the last line, so the most recent event is
			   		// listed first.
			   		adapter.add(str_Time[str_Event.length-i-1]+" - "+str_Event[str_Event.length-i-1]);
		   }
		   	        	            

           	// Set only after all lines are added, so any earlier exception leaves the list without
           	// an adapter.
           	list.setAdapter(adapter);
        
    } catch (Exception e) {
    	Log.d("History Event Exception",e.toString());

    }
}

/**
 * Appends one line "MM-dd HH:mm:ss,code" to the history file, opening and closing the stream on
 * each call. The year is not recorded, so position in the file is the only ordering. Called from
 * the status handlers on the UI thread, once per logged transition.
 */
private void Write_internal_File(int event){
	
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
    String dateString = sdf.format(date);
    
    try {
        // true selects append mode, and the file is created on the first write.
        FileOutputStream fos = new FileOutputStream(myInternalFile , true);// append

        String s = dateString+","+event+"\n";
        // Encoded with the platform default charset. The content is ASCII digits and punctuation,
        // so the readers decode it the same way.
        fos.write(s.getBytes());
        fos.close();
        Log.d("foutstream","stream");
        
    } catch (IOException e) {
           // A failed write loses only this line. The caller has already flipped Event_01, so the
           // event is not retried.
           e.printStackTrace();
    }
	
}

/**
 * Parses the history file like Show_History_Event, into local time and text arrays. Unlike the
 * listing, it maps code 0 to entry 44. A line without a comma throws
 * ArrayIndexOutOfBoundsException, which is caught and printed.
 */
private void Read_internal_File(){
    try {

		String myData = "";
		String line="";
        FileInputStream fis = new FileInputStream(myInternalFile);
        DataInputStream in = new DataInputStream(fis);
        BufferedReader br =  new BufferedReader(new InputStreamReader(in));

        while ((line = br.readLine()) != null) {
            myData +=line+"\n";
        }

        in.close();
      // each line: time,event
        
        String[] split_str = myData.split("\n");
        String[] secondsplit;
        String[] str_Time=new String[split_str.length];
        String[] str_Event=new String[split_str.length];		                                  		     
        
		   for(int i=0;i<split_str.length;i++){
			   secondsplit=split_str[i].split(",");
			    // A line with no comma yields a one-element secondsplit, so reading index 1 throws
			    // and ends the parse.
			    str_Time[i]=secondsplit[0];					
                str_Event[i]=secondsplit[1];
                           			    	 
                 if((str_Event[i]).length()<3){
                				         
                	   switch (Integer.parseInt(str_Event[i])) {
					      case 0:
					    	  str_Event[i]=Language_content[44];
					    	   
					     	break; 

					     case 1:
				    	     str_Event[i]=Language_content[59];
					    	 
				    	  break; 
	
					     case 2:
					    	 str_Event[i]=Language_content[45];
					    	  
					    	 break; 
					    	  
					     case 3:
					    	 str_Event[i]=Language_content[57]; 
				    	  break; 
				    	  
					     case 4:
					    	 str_Event[i]=Language_content[46];
					    	 break; 
					    	  
					     case 5:
		    	     		 str_Event[i]=Language_content[58];	    	  
				    	  break;
				    	  
					     case 6:
					    	 str_Event[i]=Language_content[47];	    	  
				    	  break;  
				    	  
					     case 7:
					    	 str_Event[i]=Language_content[57];	    	  
				    	  break;   
				    	  
					     case 8:
					    	 str_Event[i]=Language_content[48];	    	  
				    	  break; 
	
					     case 9:
					    	 str_Event[i]=Language_content[58];	    	  
				    	  break;  
				    	  
					     case 10:
						      str_Event[i]=Language_content[49];		    	 
					    	  break; 
					    	  
					     case 11:
     					      str_Event[i]=Language_content[50];		    	  
					    	  break;
					    	  
					     case 12:
					      	str_Event[i]=Language_content[37];			    	  
					    	  break;
					    	  
					     case 13:
					    	str_Event[i]=Language_content[53];	 				    	  
					    	  break;  
					    	  
					     case 14:
					    	str_Event[i]=Language_content[56];	   
						    break;					     
					    	  
					      }
               }
              
		   }
	
        
    } catch (Exception e) {

    	e.printStackTrace();
    }
}
/**
 * Blanks the readings on the current page. Page 0 clears the seven value texts. Page 1 zeroes the
 * three gauges and the load gauge and shows entry 42 in red. currentViewPage must already be set,
 * or the first lookup throws to the caller.
 */
private void Clear_Data() {

	if(viewPager.getCurrentItem()==0 ){
 
		      iVolt = (TextView) currentViewPage.findViewById(R.id.IVolt); 
		      oVolt = (TextView) currentViewPage.findViewById(R.id.OVolt); 
			  Load = (TextView) currentViewPage.findViewById(R.id.Load); 
			  BatLevel = (TextView) currentViewPage.findViewById(R.id.BatteryLevel);
			  UPS_Status=(TextView)currentViewPage.findViewById(R.id.UPS_Status);
			  BatStatus=(TextView)currentViewPage.findViewById(R.id.BatteryStatus);
			  PowerCondition=(TextView)currentViewPage.findViewById(R.id.PowerCondition);
		      
              iVolt.setText("");	
			  oVolt.setText("");
              Load.setText("");	
			  BatLevel.setText("");
			  UPS_Status.setText("");
			  BatStatus.setText("");
			  PowerCondition.setText("");
		    // BatTime gets its own try because only the battery layouts carry it. A null lookup
		    // throws here and is ignored, leaving the other fields cleared.
		    try{
			      BatTime = (TextView) currentViewPage.findViewById(R.id.BatTime);
			      BatTime.setText("");	
		     	 }
		    catch (Exception e) {
		     }
	 
	}else{						
		      updateText_all(0,1);
			  updateText_all(0,2);
              updateText_all(0,3);
              // Passing 100 sets the load gauge to 100 - 100 = 0 and its text to "0%".
              updateText4 (100,0);

			  Status_text=(TextView)currentViewPage.findViewById(R.id.Status_text);
			  Status_text.setTextColor(Color.RED);
  			  Status_text.setText(Language_content[42]);

	}
}

	/**
	 * Sets up the side drawer and its toggle. The list is rebuilt every time the drawer opens, so
	 * a language change shows in the menu without a restart.
	 */
	private void InitDrawer() {


	          fragmentManager=getFragmentManager();
	          /*
	           * Navigation Drawer
	           */
	          
	          layDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	          lstDrawer = (ListView) findViewById(R.id.lst_drawer);
	         
	          // Draws a shadow over the content at the start edge while the drawer is open.
	          layDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
	          
	          // mTitle and mDrawerTitle both start as the Activity title.
	          mTitle = mDrawerTitle = getTitle();
	          
	          drawerToggle = new ActionBarDrawerToggle(this, layDrawer,
	                  R.drawable.ic_drawer, R.string.drawer_open,
	                  R.string.drawer_close) {
	 
	              public void onDrawerClosed(View view) {
	                  super.onDrawerClosed(view);
	              }
	 
	              public void onDrawerOpened(View drawerView) {
	                  super.onDrawerOpened(drawerView);
	                  // Rebuilds the menu from the current Language_content each time the drawer
	                  // opens.
	                  InitDrawerList();  

	              }
	          };
	          
	          // Syncs the indicator with the drawer's current open state.
	          drawerToggle.syncState();
	          layDrawer.setDrawerListener(drawerToggle);
	     
	}
		
/**
 * Builds six rows from entries 60 to 65. selectItem switches on row position, so row order and its
 * case numbers must stay aligned.
 */
private void InitDrawerList() {
	    
	      Log.d("60" ,Language_content[60] );     
	      Log.d("60" ,Language_content[61] );    
	      Log.d("60" ,Language_content[62] );    
	      Log.d("60" ,Language_content[63] );    
	      Log.d("60" ,Language_content[64] );    
	      Log.d("60" ,Language_content[65] );    
	      
	      // The array literal fixes the row order: 0 version dialog, 1 self test, 2 history, 3
	      // language, 4 saved address, 5 address dialog.
	      String[] menu = { Language_content[60], Language_content[61],Language_content[62],Language_content[63],Language_content[64],Language_content[65]};  
	      drawer_menu=menu;
		  // SimpleAdapter binds the "title" key of each map to txtItem.
		  List<HashMap<String, String>> lstData = new ArrayList<HashMap<String, String>>();
	      for (int i = 0; i < drawer_menu.length; i++) {
	              HashMap<String, String> mapValue = new HashMap<String, String>();
	              mapValue.put("title", drawer_menu[i]);
	              lstData.add(mapValue);
	      }
	              
	      SimpleAdapter adapter = new SimpleAdapter(this,
	              lstData, R.layout.drawer_list_item2, new String[] { "title" }, new int[] { R.id.txtItem });
	          
	      lstDrawer.setAdapter(adapter);

	      // A new listener instance is attached on each rebuild.
	      lstDrawer.setOnItemClickListener(new DrawerItemClickListener());	
	   
}

/**
 * Handles a drawer row. A handled row is then checked and the drawer closed. An unknown position
 * returns early and leaves the drawer open.
 */
private void selectItem(int position) {
	
    Log.d("Sidebar selecet item",Integer.toString(position));	
	    switch (position) {
	        case 1:

	            // Raises the self-test flag only for the sources currently marked; nothing in this
	            // class clears these flags.
	            if(PRO_now) { PRO_Self_test=true;Log.d("PRO Self test flag","on");}
				      
	            if(SNMP_now) { SNMP_Self_test=true;Log.d("SNMP Self test flag","on");}

	            break;
	        case 2:
	        	
	               //History Log
	                Show_History_Event();   
		            break; 
		            
	        case 3:
	        	//Language
	        	LayoutInflater inflater = LayoutInflater.from(this);
	        	// Kept in a static field and used here to find the radio buttons.
	        	MainActivity.Language_view=inflater.inflate(R.layout.language_choose, null);
	   
	            AlertDialog.Builder builder_language = new AlertDialog.Builder(this);
	            builder_language.setTitle(Language_content[63]);
	            builder_language.setView(Language_view);            

	            final AlertDialog dialog_language = builder_language.create();
	            dialog_language.show();

	        	final RadioGroup group = (RadioGroup)Language_view.findViewById(R.id.radioGroup1);
	        	final RadioButton radio_ch = (RadioButton)Language_view.findViewById(R.id.radio_ch);
	        	final RadioButton radio_en = (RadioButton)Language_view.findViewById(R.id.radio_en);
	        	final RadioButton radio_ru = (RadioButton)Language_view.findViewById(R.id.radio_ru);
	        	final RadioButton radio_ar = (RadioButton)Language_view.findViewById(R.id.radio_ar);

	        	// Pre-checks the radio button for the saved code so the current choice shows. With
	        	// nothing saved, no button is checked.
	        	SharedPreferences Setting = this.getSharedPreferences("language" , MODE_PRIVATE);
	        	String s = Setting.getString("Language" , ""); 
	        	if (s != null){

	        	  switch (s) {
	   
	        	    case "zh": 
						 radio_ch.setChecked(true);
				      break;
	   
				    case "en": 
						 radio_en.setChecked(true);
					  break;
	   
					 case "ru": 
							   radio_ru.setChecked(true);						 
					  break;
						  
					 case "ar": 
							   radio_ar.setChecked(true);							   
						  break;
					 }
	        	}   
	        	         	
	        	// A new choice saves and reloads the strings, relabels both pages, closes the
	        	// dialog and renames the two tabs. The setChecked call above runs before this
	        	// listener is attached, so it does not trigger a reload.
	        	group.setOnCheckedChangeListener(new OnCheckedChangeListener(){

	        	    @Override
	        	    public void onCheckedChanged(RadioGroup group,int checkedId) { //ch/en/ru/ar
	        	    	switch(checkedId){
	        	    	case R.id.radio_ch:
	        	    	        Log.d("switch chinese","ch"); 
	        	    	        change_language_Radio_click(1);
	      		    		    dialog_language.cancel();       		    		  
	        	        break;

	        	    case R.id.radio_en: 
	        	    	    Log.d("switch english","en"); 
	        	    	  	change_language_Radio_click(2);
		        	        dialog_language.cancel(); 
	        	        break;
		        	        
	        	    case R.id.radio_ru: 
	        	    	    change_language_Radio_click(3);
		        	        dialog_language.cancel(); 
	        	        break;
               		         	

	        	    case R.id.radio_ar: 
	        	    	    change_language_Radio_click(4);
		        	  	    dialog_language.cancel(); 	        	        	
	        	        break;	 
	         	
	        	    // Unknown ids do nothing here but still reach the tab renaming below.
	        	    default:	        	        	
	        	          	        		
	        	}
	        	    	info_txv.setText(Language_content[0]);
	        	    	main_txv.setText(Language_content[1]);		            		
			   
	        	  }		            	
	        	});
	              
	            break;            
	        case 4:            	
	                 
	               AlertDialog.Builder builder_IP_info= new Builder(this);
                    builder_IP_info.setTitle(Language_content[67]);

                    // Same preference file and key that Store_User_IP_Setting writes.
                    SharedPreferences Setting_ip = this.getSharedPreferences("preference_name" , MODE_PRIVATE);
	        	    String s2 = Setting_ip.getString("Connect_IP" , ""); 
	        	
	                if (s2 != null){
	        	  
	                	 s2.length();
	                }
	        		// Shows the saved address, or an empty message if none was saved.
	        		builder_IP_info.setMessage(s2);
	          	    AlertDialog dialog4 = builder_IP_info.create();
	                dialog4.show();

	            break;         
            
	        case 5:             	
	                 
	        	         InitPopup_IP_setting();
	   
	            break;               
	            
	       case 0:             	
	                 
	      	     // Version dialog titled with entry 74.
	      	     AlertDialog.Builder builder= new Builder(this);
		         builder.setTitle(Language_content[74]+":") ;
		         builder.setMessage("Powercom Android V1.0");
		   	    AlertDialog dialog = builder.create();
		         dialog.show();

	            break; 

	       default:
	            // Unknown rows skip the checking and closing below.
	            return;
	    }
	        
	        // Highlights the chosen row and closes the drawer.
	        lstDrawer.setItemChecked(position, true);
	        layDrawer.closeDrawer(lstDrawer);
	    
}
	@Override
	public void setTitle(CharSequence title) {
	    mTitle = title;
	    getActionBar().setTitle(mTitle);
	    
	}
	
	/**
	 * Runs the default back behavior first, then finishes if no fragment transactions remain on
	 * the back stack.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.d("Back press","press back button");
	    FragmentManager fragmentManager=getFragmentManager();
	    int stackCount=fragmentManager.getBackStackEntryCount();	
		if(stackCount==0){
			
              finish(); 		
		}
	}
		
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
	}
		
      private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	 
    /**
     * Slides the tab cursor and blanks stale values on a page change. one is the cursor's travel
     * per page: offset on each side plus the image width, which is half the screen. Example:
     * offset 220 and bmpW 100 give one = 540, half of a 1080 px screen.
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {		
		/**
		 * Read once when the listener is constructed; later changes to offset or bmpW do not reach
		 * an existing listener.
		 */
		int one = offset * 2 + bmpW;// page 1 -> page 2 move size
		int two = one * 2;// page 1 -> page 3 move size
	
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		public void onPageSelected(int arg0) {
			// Animates from the old page's position to the new one. Example: moving from page 0 to
			// page 1 with one at 540 slides the cursor from 0 to 540 px.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			// Keeps the cursor at its end position; without this the image would snap back after
			// the 300 ms animation.
			animation.setFillAfter(true);// True:Position when end
			animation.setDuration(300);
			imageView.startAnimation(animation);
	            
			switch(arg0){
              case 0:
            	  
            	  Log.d("current page","0"); 

                 // Only while disconnected: the value page's tagged texts are cleared so no stale
                 // readings show.
                 if(disconnect_flag == true){
            	  	
        			try{
            			  
            			  TextView tab2_1,tab2_2,tab2_3,tab2_4,tab2_5,tab2_6;
                            
            			  // The adapter sets these tags when it creates page 0. findViewWithTag
            			  // returns null if no view has the tag, which makes setText throw into
            			  // the catch.
            			  tab2_1 = (TextView)  viewPager.findViewWithTag("tab2_1");
            			  tab2_2 = (TextView)  viewPager.findViewWithTag("tab2_2");         			  
            			  tab2_3 = (TextView)  viewPager.findViewWithTag("tab2_3");
            			  tab2_4 = (TextView)  viewPager.findViewWithTag("tab2_4");
            			  tab2_5 = (TextView)  viewPager.findViewWithTag("tab2_5");
            			  tab2_6 = (TextView)  viewPager.findViewWithTag("tab2_6");
            			 
            			  tab2_1.setText("");
            			  tab2_2.setText("");
            			  tab2_3.setText("");
            			  tab2_4.setText("");
            			  tab2_5.setText("");
            			  tab2_6.setText("");
            			  // Separate try, so a failure on the battery-time view does not stop the
            			  // rest.
            			  try{
            				  TextView tab2_8;
            				    tab2_8 = (TextView) viewPager.findViewWithTag("tab2_8");
                                tab2_8.setText("");
      			     	          }catch (Exception e) {	 
                       				    Log.d("BatteryRemainTime exception",e.toString());
                               }
        			}catch (Exception e) {	  
     		 
     				    Log.d("page1 exception",e.toString());
     			    	}            	          	 
            	 } 
                 
            	  
                 break;

             case 1:            
         
            	 Log.d("current page","1"); 
            	 
            	 // On the gauge page while disconnected, the texts are emptied, the gauges set to
            	 // 0 and the status shows entry 42 in red.
            	 if(disconnect_flag == true){
            		 	Log.d("current page 2","disconnect");    			 	
        			try{
        				TextView  status ;	
        				
            			TextView  textPro1 = (TextView)  viewPager.findViewWithTag("textPro1");
            			TextView  textPro2 = (TextView)  viewPager.findViewWithTag("textPro2");
            			TextView  textPro3 = (TextView)  viewPager.findViewWithTag("textPro3");
            			TextView  textPro4 = (TextView)  viewPager.findViewWithTag("textPro4");
            			
            		    status = (TextView)  viewPager.findViewWithTag("statusTag");

            			SeekCircle  circle1 = (SeekCircle)  viewPager.findViewWithTag("circle1");
            			SeekCircle  circle2 = (SeekCircle)  viewPager.findViewWithTag("circle2");
            			SeekCircle  circle3 = (SeekCircle)  viewPager.findViewWithTag("circle3");
            			SeekCircle  circle4 = (SeekCircle)  viewPager.findViewWithTag("circle4");
            			
            			    textPro1.setText("");
            			    textPro2.setText("");
            			    textPro3.setText("");
            			    textPro4.setText("");

            			    status.setTextColor(Color.RED);
            				status.setText(Language_content[42]);
            				
            				circle1.setProgress(0);
            				circle2.setProgress(0);
            				circle3.setProgress(0);
            				circle4.setProgress(0);
            			 	
        			}catch (Exception e) {
        			
     				Log.d("page2 exception",e.toString());
     			    	}             	 
			      } 
				break;
             }
		}
		
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	 
	/**
	 * Serves the two pages. Position 0 reuses the value page from the list and tags its value
	 * views for findViewWithTag. Position 1 inflates a fresh gauge page on each call. Labels on
	 * both pages are filled from Language_content as the pages are created, and the page count is
	 * the list size, 2.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		private boolean BRT;
		private boolean tmp;
		/**
		 * BRT true means the page 0 layout has a BatTime view that should be tagged.
		 */
		public MyViewPagerAdapter(List<View> mListViews,boolean BRT ,boolean tmp) {
			this.mListViews = mListViews;// constructor
			this.BRT=BRT;
			this.tmp=tmp;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {	
			// Removes the list entry at this position from the container.
			container.removeView(mListViews.get(position));
		}

	
		@Override
		public Object instantiateItem(ViewGroup container, int position) {			
			View view = null;			
			Log.d("show Position: ",Integer.toString(position));
		 	switch(position){
			case 0:		
				
			      // The value page was inflated by the caller and is reused here, not inflated
			      // again.
			      view=mListViews.get(0);
	              TextView tab2_1,tab2_2,tab2_3,tab2_4,tab2_5,tab2_6;
				  tab2_1 = (TextView)  view.findViewById(R.id.IVolt);
				  tab2_2 = (TextView)  view.findViewById(R.id.OVolt);         			  
				  tab2_3 = (TextView)  view.findViewById(R.id.Load);
				  tab2_4 = (TextView)  view.findViewById(R.id.BatteryLevel);
				  tab2_5 = (TextView)  view.findViewById(R.id.UPS_Status);
				  tab2_6 = (TextView)  view.findViewById(R.id.BatteryStatus);
				  
				  tab2_1.setTag("tab2_1");
				  tab2_2.setTag("tab2_2");
				  tab2_3.setTag("tab2_3");
				  tab2_4.setTag("tab2_4");
				  tab2_5.setTag("tab2_5");
				  tab2_6.setTag("tab2_6");
				  
				  // Only the battery layouts have BatTime; looking it up on the others would
				  // return null.
				  if(this.BRT)
				  {
					  TextView tab2_7;
					 	
				 		tab2_7 = (TextView)view.findViewById(R.id.BatTime);
					    tab2_7.setTag("tab2_7");
				  }

//========================Add languages==================
           try{
            	  
        		  // These static names are pointed at label views here. Analyze_data and
        		  // Clear_Data later point them back at value views before writing readings.
        		  iVolt = (TextView) view.findViewById(R.id.IVolt_txv); 
        		  oVolt = (TextView) view.findViewById(R.id.OVolt_txv); 
        		  Load = (TextView) view.findViewById(R.id.Load_txv); 
        		  BatLevel = (TextView) view.findViewById(R.id.BatLevel_txv);
        		  BatStatus=(TextView)view.findViewById(R.id.BatStatus_txv);
        		  UPS_Status_txv=(TextView)view.findViewById(R.id.UPS_Status_txv);
        		  PowerCondition=(TextView)view.findViewById(R.id.PowerCondition_txv);

        	  	  iVolt.setText(Language_content[2]);
        	  	  oVolt.setText(Language_content[3]);
        	  	  Load.setText(Language_content[4]);
        	  	  BatLevel.setText(Language_content[5]);
        		  BatStatus.setText(Language_content[9]);
        		  UPS_Status_txv.setText(Language_content[10]);
        		  PowerCondition.setText(Language_content[11]);

           }catch (Exception e) {

        		    Log.d("Data title exception",e.toString());
        	     }	  

              // Its own try because only some layouts have this label.
              try{
			      BatRemainTime_txv = (TextView) view.findViewById(R.id.BatRemainTimeTxv);
				  BatRemainTime_txv.setText(Language_content[8]); 
				 }
				catch (Exception e) {

         		    Log.d("Temp / BRT exception",e.toString());
         		    	     }	                   
			
				   // Inserted at index 0. The pager orders pages by this adapter's positions, not
				   // by child order.
				   container.addView(view,0) ;
				   break;
		
			case 1:
				
		        Log.d("show on Tab2" , "start");

		        // A fresh gauge view is inflated on each call rather than taking the list's second
		        // entry.
		        view = inflater.inflate(R.layout.tab4, null);
				TextView t1 = (TextView) view.findViewById(R.id.textProgress1);
				TextView t2 = (TextView) view.findViewById(R.id.textProgress2);
				TextView t3 = (TextView) view.findViewById(R.id.textProgress3);
				TextView t4 = (TextView) view.findViewById(R.id.textProgress4);
				TextView status = (TextView) view.findViewById(R.id.Status_text);

				SeekCircle sc1 = (SeekCircle) view.findViewById(R.id.SeekCircle);
				SeekCircle sc2 = (SeekCircle) view.findViewById(R.id.SeekCircle2);
				SeekCircle sc3 = (SeekCircle) view.findViewById(R.id.seekCircle3);
				SeekCircle sc4 = (SeekCircle) view.findViewById(R.id.seekCircle4);

				   // Tags let the page listener reach these views through the pager without
				   // holding references to them.
				   t1.setTag("textPro1");
				   t2.setTag("textPro2");
				   t3.setTag("textPro3");
				   t4.setTag("textPro4");
				   
				   status.setTag("statusTag");
				   
				   sc1.setTag("circle1");
				   sc2.setTag("circle2");
				   sc3.setTag("circle3");
				   sc4.setTag("circle4");		
				   
//========================Add languages==================
         try{
			  TextView iVolt_p2 = (TextView) view.findViewById(R.id.iVolt_p2_txv); 
        	  TextView oVolt_p2 = (TextView) view.findViewById(R.id.oVolt_p2_txv); 
        	  TextView Load_p2 = (TextView) view.findViewById(R.id.Load_p2_txv); 
        	  TextView BatCapacity_p2 = (TextView) view.findViewById(R.id.BatCapacity_p2_txv);
        	  
        	  // Status_text now refers to this page's status view; alert_page2 fetches it again
        	  // from currentViewPage.
        	  Status_text = (TextView) view.findViewById(R.id.Status_text);
        	  
        	  iVolt_p2.setText(Language_content[26]);
        	  oVolt_p2.setText(Language_content[27]);
        	  BatCapacity_p2.setText(Language_content[28]);
        	  Load_p2.setText(Language_content[29]);
			  Status_text.setText(Language_content[30]);
			  
		 }catch (Exception e) {			 
	       Log.d("Page2 exception",e.toString());
		}  
				 
	   container.addView(view,0);	
	   break;
	}
			return view;
		}
    	
		@Override
		public int getCount() {
			return mListViews.size();// View Number
		}

 	  @Override
		public boolean isViewFromObject(View arg0, Object arg1) {// Check the same or not
			// instantiateItem returns the page view itself, so an identity comparison finds it.
			return arg0 == arg1;
		}
		
     //before page change update	         	
     	@Override	      
         public void setPrimaryItem(ViewGroup container, int position, Object object) {  
        	 // The pager calls this for the page now in front, and every currentViewPage lookup in
        	 // the activity depends on it.
        	 currentViewPage = (View)object;  
         }  	
   	} 

	  /**
	   * The receive thread built on the shared socket.
	   */
	  public ChatServer chatserver;
	  /**
	   * Replaced by Sender_Thread and by the timeout path.
	   */
	  private ChatSender chatsender;
	  public Button send_button;
	  
	  public EditText IP1,IP2,IP3,IP4,IP_edt;
	  /**
	   * Used to hide the soft keyboard after an address is submitted.
	   */
	  private InputMethodManager imm ;//cover keyboard
	   	    
    
	/**
	 * Binds the socket and starts the receive thread. If the port is taken, the constructor
	 * throws, the error is logged, and server and chatserver stay null.
	 */
	private void InitServer()
	{
	     try { 	    	 
	            //Define port
	            server = new DatagramSocket(PORT);
	            //chat server
	            chatserver = new ChatServer(server);
	            chatserver.start() ;		                 		         		        
	            Log.d("User","Thread start...");
	          		          			          
	        } catch (Exception e) {
                Log.e("Error on Thread Server",e.toString());
	        	}
	}  
    
/**
 * The no-argument Handler binds to the calling thread's Looper, here the main thread, so
 * handleMessage can touch views. Message values: 1 device data, 2 timeout, 3 SNMP data, 4 faster
 * polling. Any other value only sets is_Connect.
 */
private void InitThread() {
	handler = new Handler() {
        
		 @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);           		 
              // Set for every message, including what 2, which resets it below.
              is_Connect=true;  
             switch (msg.what) {
            
           	  case 1:// device data received
           		  
    	             Receive_Data=(int[]) msg.obj;	
    				
   					 counter_30_flag=true;
   					
   					 // After data arrives the sender is given 3000, while what 4 gives it 1000.
   					 chatsender.ChangeThreadTime(3000);
   
					 disconnect_flag = false;    
					 
    	 			 // Any connect dialog still up closes on the first reading.
    	 			 P_Dialog.dismiss(); //Close	

					// Remaps device indices into the status layout: status[0] from [16], [1] from
					// [13], [2] from [14], [3] from [12], [4] from [11], [5] from [10], [6] from
					// [15], [7] from [9], [8] from [8]. Example: Receive_Data[12] = 1 sets
					// status[3], overload.
					int status[]={Receive_Data[16],Receive_Data[13],Receive_Data[14],Receive_Data[12],Receive_Data[11],
							 Receive_Data[10],Receive_Data[15],Receive_Data[9],Receive_Data[8]};                        	//status
					
                     // Status runs before values; Analyze_data may then swap layouts and move to
                     // page 1.
                     Analyze_status(status);
					
					Analyze_data(Receive_Data);

				    // Saved only once a reply arrives, so an address that never answers is not
				    // persisted.
				    Store_User_IP_Setting();//Store new IP Address
 				  
			     	     PRO_now=true;    
			    	     SNMP_now=false; 

           		  break;
           		  
              // The toast text is entry 73. If the sender thread has ended, a new one is built on
              // the same socket and aimed at store_ip.
              case 2:// connection timeout

					is_Connect=false;  
			     	try{
			     		
				 		 P_Dialog.dismiss(); //Close P_Dialog

		                 Toast toast = Toast.makeText(MainActivity.this, Language_content[73]+"!", Toast.LENGTH_LONG);
		                 Log.d("Language[73]",Language_content[73]);
		                 toast.show(); 
		                 
	                     Clear_Data();
	                     
		   	         // A sender that is still running is kept; only a dead thread is replaced.
		   	         if(chatsender.isAlive()==false)
		   	         {	
		   	        	chatsender.interrupt();
			            Log.d("sender alive","no");			
			            
			            // store_ip is the last saved address and is null if none was ever saved.
			            chatsender = new ChatSender(server);
			  		    chatsender.SetIP(store_ip);
			            chatsender.start();
			            
		   	          }

                        // Marks the display as stale so page changes blank it.
                        disconnect_flag=true;
                        
                        Log.d("case2 on 30sec","set status text");
                     
				     }catch(Exception e){
				    	 Log.d("30 seconds exception",e.toString());
				     }

				  break;		                
				// SNMP arrays use their own order. Status comes from [0] to [7], plus [16] for
				// slot 8. The data array is rebuilt in Analyze_data's layout: [0] from 11, [1]
				// from 13, [2] from 15, [3] from 14, [4] from 8, [7] from 9. Slot [16] is fixed at
				// 0, so the reading branch always runs.
				case 3:// SNMP data
        	        	Receive_snmp=(int[]) msg.obj;	
 				        int status_snmp[]={Receive_snmp[0],Receive_snmp[1],Receive_snmp[2],Receive_snmp[3],Receive_snmp[4],
       	        			               Receive_snmp[5],Receive_snmp[6],Receive_snmp[7],Receive_snmp[16]};                        	//status
         
        	        	int Receive_Data_snmp[]={Receive_snmp[11],Receive_snmp[13],Receive_snmp[15],Receive_snmp[14],
												Receive_snmp[8] ,Receive_snmp[10],Receive_snmp[12],Receive_snmp[9],Receive_snmp[16],
		        	                            Receive_snmp[7] ,Receive_snmp[5],Receive_snmp[4],Receive_snmp[3],
			                                   0, 0, Receive_snmp[6], 0, Receive_snmp[10]};
		        	                        
						   // Same pipeline as device data, so the same edge logging applies.
						   Analyze_status(status_snmp);
							
						   Analyze_data(Receive_Data_snmp);
						   
					     Store_User_IP_Setting();//Store new IP Address

						 counter_30_flag=true;
	   					
	   					 chatsender.ChangeThreadTime(3000);
	   
						 disconnect_flag = false;    
						 
	    	 			 P_Dialog.dismiss(); //Close	
 						 												
					     PRO_now=false;    
			    	     SNMP_now=true; 
		 
					break;
	   			  	 	   			   
                // Shortens the sender interval to 1000.
                case 4:// faster polling
                	 chatsender.ChangeThreadTime(1000);

   			  	 	 break;
              }
             
		}
		 // Routes the status to the page currently selected; any other index is ignored.
		 private void Analyze_status( int[] status){
			 	
		        if (viewPager.getCurrentItem()==0 ){
			 		alert_page1(status);
			 	} 
        		if (viewPager.getCurrentItem()==1){
        			 alert_page2(status);
           		}
			 
		 }

	 // Draws numeric readings on the value page; msg_Data[16] at 0 means a reading is present. [2]
	 // battery time and [7] temperature choose one of four layouts: [2] at 0 picks a no-battery
	 // layout, and [7] at 0xff marks temperature unsupported. Example: [2] = 25 and [7] = 0xff
	 // build the battery, no-temperature layout once and show "25" in BatTime. Volts, load and
	 // battery level are then colored by threshold.
	 public void  Analyze_data(int[] msg_Data){
				   
   			  	try{
                  if( (msg_Data[16]==0) ){
                  
	   			  try{          		   
		   			   // The inner try swallows a failure here, such as an absent BatTime, so the
		   			   // readings below are still drawn.
		   			   if(msg_Data[2]==0){     // No battery remain time
		   					 if(msg_Data[7]==0xff){  // No support Temp
		   							Log.d("Temp","no support + @xml4");
		    						   change_layout_noBattery_noTemp ();
		    						   // Marked done so the next reading does not rebuild the
		    						   // pager again.
		    						   change_xml_4_done=true;
		   					    }
		   					 else{ //Support  Temp
		   							change_layout_noBattery_Temp ();
	    							change_xml_3_done=true;
		   				       }
		    		   }
		   				
	   		       // Battery remain time supported
		   			   else{
		   				 
					          if(msg_Data[7]==0xff){  // No support Temp
	    						    Log.d("Temp","no support + @xml2");
							                change_layout_Battery_noTemp();
				                            change_xml_2_done=true;
				               }
					          else{   // Support Temp
					        	        change_layout_Battery_Temp();
	    							    change_xml_1_done=true;
					          }
		    						   
		    		    BatTime = (TextView) currentViewPage.findViewById(R.id.BatTime);
		    			BatRemainTime_txv=(TextView) currentViewPage.findViewById(R.id.BatRemainTimeTxv);
		    		 
		    			BatTime.setTextColor(Color.rgb(135, 206, 235));
		    		    BatTime.setText(Integer.toString(msg_Data[2])+space);	
		   			}
		   			
	   			}catch (Exception e) {

	   			 }

      				  // Views are re-fetched after any layout swap above.
      				  iVolt = (TextView) currentViewPage.findViewById(R.id.IVolt); 
        			  oVolt = (TextView) currentViewPage.findViewById(R.id.OVolt); 
        			  Load = (TextView) currentViewPage.findViewById(R.id.Load); 
        			  BatLevel = (TextView) currentViewPage.findViewById(R.id.BatteryLevel);
        			  UPS_Status=(TextView)currentViewPage.findViewById(R.id.UPS_Status);
        			  BatStatus=(TextView)currentViewPage.findViewById(R.id.BatteryStatus);   
        
        			 input_image=(ImageView)currentViewPage.findViewById(R.id.input_image);   
        			 output_image=(ImageView)currentViewPage.findViewById(R.id.output_image);  
        			 batLevel_image=(ImageView)currentViewPage.findViewById(R.id.bat_level_image); 
        			 load_image=(ImageView)currentViewPage.findViewById(R.id.load_image); 
        			  
	       			// Zero input volts shows the alert image in red; any other value counts as
	       			// normal.
	       			if(msg_Data[0]==0){ //Input volt 			             			                 
	       				  input_image.setImageResource(R.drawable.input_alert);
	      				  iVolt.setTextColor(Color.RED);   
	                 }
     	             else{ 	  
	                      	  input_image.setImageResource(R.drawable.input_normal);	    			 
	      				  	  iVolt.setTextColor(Color.rgb(135, 206, 235));
     	             	}
        			iVolt.setText(Integer.toString(msg_Data[0])+space);	
	                   
        			if(msg_Data[1]==0){ //Output volt 			             			                 
        				  output_image.setImageResource(R.drawable.output_alert);
       				  	  oVolt.setTextColor(Color.RED);   
                     }
        			 else{ 	  	     		     			 
        				output_image.setImageResource(R.drawable.output_normal);	    			 
       				  	oVolt.setTextColor(Color.rgb(135, 206, 235));
     	              }
       			    oVolt.setText(Integer.toString(msg_Data[1])+space);	
       			    // load image
                    if( (msg_Data[3]>40)  && (msg_Data[3]<70 ) ){

      					 // Load thresholds: 41 to 69 shows load_overload_40 in red, 70 and above
      					 // load_overload_70 in red, 40 and below the normal image. Example: a load
      					 // of 55 shows the 40 image.
      					 load_image.setImageResource(R.drawable.load_overload_40);  
      				 	 Load.setTextColor(Color.RED); 
    	            	          	
                    }
       			    else if( msg_Data[3]>69){
      			  	        	
      					 load_image.setImageResource(R.drawable.load_overload_70);  
      				 	 Load.setTextColor(Color.RED);
	        	  }   			  
	       			else{ 	         			 				 
	      				  				  Load.setTextColor(Color.rgb(135, 206, 235)); 	    			 
	     				  	 			  load_image.setImageResource(R.drawable.load_normal);	    			    
              }       			  
       			  Load.setText(Integer.toString(msg_Data[3])+space);	
       			             
       	          // Battery level: below 40 shows empty in red, 40 to 69 half in red, 70 and above
       	          // full in the normal color.
       	          if(msg_Data[4]<40){ //red color , battery Low
						 batLevel_image.setImageResource(R.drawable.battery_empty);
						 BatLevel.setTextColor(Color.RED);

       	          }
				  else  if(msg_Data[4]<70 && msg_Data[4]>39 ) { // battery half
					  
					     batLevel_image.setImageResource(R.drawable.battery_half);
					     BatLevel.setTextColor(Color.RED);

				  } else if(msg_Data[4]>69) { // battery full
						  BatLevel.setTextColor(Color.rgb(135, 206, 235));

						 batLevel_image.setImageResource(R.drawable.battery_full);   

					  }
			 	  BatLevel.setText(Integer.toString(msg_Data[4])+space);	     
 
				
                   }
   			  	else{
               
		           // A nonzero [16] means no reading: values are cleared and the status shows
		           // entry 41. Status_text is whichever view was last assigned to that static
		           // field.
		           Clear_Data();
		        	 Status_text.setText(Language_content[41]);     
               	
               }  
   			  }catch(Exception e){
                  	Log.d("Error on Analyze Data",e.toString());
               	}
	 }
	};
	
	 // Gauge handler for what 1. Slots [0] to [2] feed gauges 1 to 3 and [3] the load gauge. A
	 // value of 1 in [4] zeroes all four instead.
	 handler_SeekCircle = new Handler() {

	        // Seek Circle ===Start===
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);

	            switch (msg.what) {
	                case 1:// update SeekCircle

	                    int[] Data = (int[]) msg.obj;
	                    Print_Circle (Data);

	                    break;

	                }
	            }

	        // Any exception from an absent view is logged and the remaining gauges are skipped.
	        private void Print_Circle(int[] circle_data) {

					try{

							if (circle_data[4] != 1 )
								{
								updateText_all(circle_data[0], 1);// volt
								updateText_all(circle_data[1], 2);// volt
								updateText_all(circle_data[2], 3);

								updateText4(circle_data[3], circle_data[3]);
								}			 
							else {// no Connectstatus

									 updateText_all(0, 1);// volt
									 updateText_all(0, 2);// volt
									 updateText_all(0, 3);

									 updateText4(100, 0);
									 }
							}catch (Exception e) {		
							Log.d("PrintCircle" , e.toString());
							}
					}
	        };

}
    
	/**
	 * Gauges 1 and 2 show volts: 51 to 99 orange, 50 and below red, 100 and up blue. Gauge 3 shows
	 * percent: 41 to 69 orange, 40 and below red, 70 and up blue. Example: input 230 on gauge 1 is
	 * blue and shows the gauge's progress followed by "V".
	 */
	private void updateText_all(int input,int number) {
		 
		SeekCircle seekCircle;
		TextView textProgress;
		int Progress_text;
		
	switch (number){
   
	case 1:
			   
			seekCircle = (SeekCircle) currentViewPage.findViewById(R.id.SeekCircle);
	        textProgress = (TextView) currentViewPage.findViewById(R.id.textProgress1);
	
			// On the value page these ids are absent, so the lookups return null and the call does
			// nothing.
			if (textProgress != null && seekCircle != null ) {

				   try{
				        seekCircle.setProgress(input);
	                    // The text shows the progress read back from the gauge, not the input
	                    // value.
	                    Progress_text = seekCircle.getProgress();
	                    
	                    if(input <100 && input >50) textProgress.setTextColor(Color.rgb(255, 140, 0));
	                    else if(input <51 ) textProgress.setTextColor(Color.rgb(255, 0, 0));
	     			    else textProgress.setTextColor(Color.rgb(135, 206, 235));
				        textProgress.setText(Integer.toString(Progress_text)+"V");
				       		      
			   }catch (Exception e) {

      				Log.d("UpdateText111",e.toString());
      			    }

		    }
		     
           break;	 
           
	case 2:

         seekCircle = (SeekCircle) currentViewPage.findViewById(R.id.SeekCircle2);
	     textProgress = (TextView) currentViewPage.findViewById(R.id.textProgress2);

  	    if (textProgress != null && seekCircle != null ) {

				   try{
				        seekCircle.setProgress(input);
	                    Progress_text = seekCircle.getProgress();
	                    
	                    if(input <100 && input >50) textProgress.setTextColor(Color.rgb(255, 140, 0));
	                    else if(input <51 ) textProgress.setTextColor(Color.rgb(255, 0, 0));
	           			else textProgress.setTextColor(Color.rgb(135, 206, 235));
	                    
				        textProgress.setText(Integer.toString(Progress_text)+"V");
				        
			   }catch (Exception e) {
     				Log.d("UpdateText222",e.toString());
     			    }
		    }	    	 
	      break;
	       
	case 3:           
		
        seekCircle = (SeekCircle) currentViewPage.findViewById(R.id.seekCircle3);
	     textProgress = (TextView) currentViewPage.findViewById(R.id.textProgress3);

	    if (textProgress != null && seekCircle != null ) {

				   try{
				        seekCircle.setProgress(input);
	                    Progress_text = seekCircle.getProgress();
	                                        
	                    if(input <70 && input >40) textProgress.setTextColor(Color.rgb(255, 140, 0));
	                    else if(input <41 ) textProgress.setTextColor(Color.rgb(255, 0, 0));
	                    else textProgress.setTextColor(Color.rgb(135, 206, 235));
	                                    
				        textProgress.setText(Integer.toString(Progress_text)+"%");
				        
			   }catch (Exception e) {
     				Log.d("UpdateText222",e.toString());
     			    }
		    }
	      break;
	}
	
	}
	
	/**
	 * Drives the load gauge inversely: progress is 100 minus load, floored at 0. Example: load 30
	 * gives progress 70 and text "30%" in blue; load 120 gives progress 0. Text color: above 70
	 * red, 41 to 70 orange, otherwise blue.
	 */
	private void updateText4(int Load_circle,int Load_text) {

		 SeekCircle seekCircle = (SeekCircle) currentViewPage.findViewById(R.id.seekCircle4);
	     TextView     textProgress = (TextView) currentViewPage.findViewById(R.id.textProgress4);
	
		    try{
	
				if (textProgress != null && seekCircle != null ) {
				    	 
                          // Keeps progress from going negative when the load exceeds 100.
                          if((100-Load_circle)<0){
				               seekCircle.setProgress(0);
                          }
				          else seekCircle.setProgress(100-Load_circle);				    	  

 		                  if(Load_text>70)  textProgress.setTextColor(Color.rgb(255, 0, 0));                      
		                  else
		                  if(Load_text>40 && Load_text<71) textProgress.setTextColor(Color.rgb(255, 140, 0));                      
	 		     		  else textProgress.setTextColor(Color.rgb(135, 206, 235));                 
                          
	 		     		 textProgress.setText(Integer.toString(Load_text)+"%");
				    
				     }
		    	}catch (Exception e) {
	
					Log.d("UpdateText444",e.toString());
    			    }
			  
			}   	 
		  
	 
	/**
	 * Builds and starts a new sender on the shared socket for the given address. Any earlier
	 * sender is not stopped here; the dialog's connect path stops it before calling this.
	 */
	private void Sender_Thread(String IP_send){

          chatsender = new ChatSender(server);        
   		  chatsender.SetIP(IP_send);
          chatsender.start();	
	}        	        	

private void Restore_User_IP_Setting(){
	    
 	 SharedPreferences Setting = this.getSharedPreferences("preference_name" , MODE_PRIVATE);
 	 String s = Setting.getString("Connect_IP" , ""); 
 	
 	Log.d("Restore IP ",s);
 	if(s != null && s.length()>6) {
  		Log.d("Restore IP ",s);
 		// store_ip is set but IP_all is not, so Store_User_IP_Setting leaves the saved value alone
 		// on this path.
 		store_ip=s;
 		Sender_Thread(s);         	
         
           // Starts the once-per-second watcher only if none exists.
           if( timer==null){
        	 timer = new Timer();  
		     Timer_30  timer_30 =new Timer_30();	    	 
             timer.schedule(timer_30, 0,1000); 
	      } 

     } else{
    	 InitPopup_IP_setting();
     }
}
    	
/**
 * Saves IP_all under Connect_IP after a reply; commit writes synchronously. When the address came
 * from preferences, IP_all is null and nothing is written.
 */
private void Store_User_IP_Setting(){
	

	      try {
       	    if(IP_all!=null){	
		    	        	    
			SharedPreferences Setting = this.getSharedPreferences("preference_name" , MODE_PRIVATE);
			Setting.edit().putString("Connect_IP" , IP_all).commit();
			store_ip=IP_all;
       	    }
                
        } catch (Exception e) {
		     Log.d("Store IP Error by",e.toString());
        }
     
 }        

	/**
	 * Rebuilds both pages with the battery-time-and-temperature layout, only while
	 * change_xml_1_done is false. A new adapter and page listener are set and the pager moves to
	 * page 1; currIndex is not reset.
	 */
	public void change_layout_Battery_Temp() {
		if (!change_xml_1_done) {
			views.clear();
			view2 = inflater.inflate(R.layout.tab2_battery, null);
			view3 = inflater.inflate(R.layout.tab4, null);
			views.add(view2);
			views.add(view3);
			viewPager.setAdapter(new MyViewPagerAdapter(views, true, true));
			viewPager.setCurrentItem(1);
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	/**
	 * Same rebuild with the battery, no-temperature layout (BRT true), guarded by
	 * change_xml_2_done.
	 */
	public void change_layout_Battery_noTemp() {
		if (!change_xml_2_done) {
			views.clear();
			view2 = inflater.inflate(R.layout.tab2_battery_no_temp, null);
			view3 = inflater.inflate(R.layout.tab4, null);
			views.add(view2);
			views.add(view3);
			viewPager.setAdapter(new MyViewPagerAdapter(views, true, false));
			viewPager.setCurrentItem(1);
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	/**
	 * Same rebuild with the no-battery layout that InitViewPager starts with, guarded by
	 * change_xml_3_done.
	 */
	public void change_layout_noBattery_Temp() {
		if (!change_xml_3_done) {
			views.clear();
			view2 = inflater.inflate(R.layout.tab2_no_battery, null);
			view3 = inflater.inflate(R.layout.tab4, null);
			views.add(view2);
			views.add(view3);
			viewPager.setAdapter(new MyViewPagerAdapter(views, false, true));
			viewPager.setCurrentItem(1);
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			Log.d("child count = ", Integer.toString(viewPager.getChildCount()));
		}
	}

	/**
	 * Same rebuild with the layout lacking both battery time and temperature, guarded by
	 * change_xml_4_done.
	 */
	public void change_layout_noBattery_noTemp() {
		if (!change_xml_4_done) {
			views.clear();
			view2 = inflater.inflate(R.layout.tab2_no_battery_no_temp, null);
			view3 = inflater.inflate(R.layout.tab4, null);
			views.add(view2);
			views.add(view3);
			viewPager.setAdapter(new MyViewPagerAdapter(views, false, false));
			viewPager.setCurrentItem(1);
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Click handler with the View-argument signature that layout onClick attributes use. It builds
	 * IP_all like the dialog's connect path and starts a sender and watcher, but does not stop a
	 * running sender or clear readings first.
	 */
	public void IP_xml_click(View v){
  
	  Log.d("test","test");  
	  try{
          EditText edit1=(EditText)login_view.findViewById(R.id.Edit1);  
    	  EditText edit2=(EditText)login_view.findViewById(R.id.Edit2);
          EditText edit3=(EditText)login_view.findViewById(R.id.Edit3);  
    	  EditText edit4=(EditText)login_view.findViewById(R.id.Edit4);
          IP_all=Integer.valueOf(edit1.getText().toString()).toString()+"."+
                       Integer.valueOf(edit2.getText().toString()).toString()+"."+
           	           Integer.valueOf(edit3.getText().toString()).toString()+"."+
        	           Integer.valueOf(edit4.getText().toString()).toString();

		if(IP_all!=null){
        	P_Dialog.setTitle(Language_content[67]+": "+IP_all);
        	P_Dialog.setMessage(Language_content[68]+"....");
        	P_Dialog.show();
        	Sender_Thread(IP_all);        			 
        	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(edit1.getWindowToken(), 0);
	 		dialog.dismiss();
	 					 
	        if( timer==null){
	        	timer = new Timer();  
			    Timer_30  timer_30 =new Timer_30();	    	 
	            timer.schedule(timer_30, 0,1000); 
		     } 
        }
	
        }catch(Exception e){
	     Log.d("send IP ERROR",e.toString());  
      }
}
	  
public static String getIPAddress(Context context) {
	    WifiManager wifiMan = (WifiManager) context.
	            getSystemService(Service.WIFI_SERVICE);
	    WifiInfo wifiInf = wifiMan.getConnectionInfo();
	    
	    // address is stored with the first octet in the low byte
	    long ip = wifiInf.getIpAddress(); 
	  
	    String ipString ;
	    
	    // The low byte holds the first octet. Example: 0x0A01A8C0 gives 192.168.1.10.
	    if (ip != 0)
	         ipString = String.format(
	         "%d.%d.%d.%d",(ip & 0xff),(ip >> 8 & 0xff),(ip >> 16 & 0xff),(ip >> 24 & 0xff));
		    else{
		    	   try {
				            // The fallback may return an IPv6 address in its textual form.
				            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				                NetworkInterface intf = en.nextElement();
				                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
				                    InetAddress inetAddress = enumIpAddr.nextElement();
				                    if (!inetAddress.isLoopbackAddress()) {
				                    	return inetAddress.getHostAddress();
				                     }
				                 }
				              }
			                 } catch (Exception ex) {
			            	 }     
			                ipString = "0.0.0.0" ;        
		    	      }
	      
		    return ipString;    	  
}

	    /**
	     * Test timer: first tick after 100 ms, then one every second. initializeTimerTask must
	     * build the task before scheduling, which this method does.
	     */
	    public void startTimer() {
	       timer_test = new Timer();
	       initializeTimerTask();
	       timer_test.schedule(timerTask_test, 100, 1000);
	    }
	    public void stoptimertask(View v) {
	       //stop the timer, if it's not already null
	    	
	       if (timer_test != null) {
	    	   timer_test.cancel();
	    	   timer_test = null;
	       }
	    }

	    /**
	     * initialize timer
	     */
	   public void initializeTimerTask() {
	    	
	    	// Each tick posts what 11, 22, 33 and 44 to handler. Its switch has no such cases, so
	    	// each message only sets is_Connect.
	    	timerTask_test = new TimerTask() {
	    		    	    	
	          public void run() {
	        	 Log.d("initialize timer " , "task start");
	        	  handler.sendMessage(handler.obtainMessage(11));
	             handler.sendMessage(handler.obtainMessage(22));   
	             handler.sendMessage(handler.obtainMessage(33));   
	             handler.sendMessage(handler.obtainMessage(44));   
	          }
	       };
	    }

 /**
  * Reads a raw text resource whole, decoded with the charset named "Unicode", re-adding line
  * breaks. A read failure returns null; an unsupported charset name prints the error and returns
  * the empty string.
  */
 public static String readTextFile(Context ctx, int resId)
 {    
		    String return_str="";  
		    InputStream inputStream = ctx.getResources().openRawResource(resId);      
		    
		    try { 
		    	  InputStreamReader inputreader = new InputStreamReader(inputStream  ,"Unicode");      
		    	  BufferedReader bufferedreader = new BufferedReader(inputreader);   
		   
		                String line;     
		                StringBuilder stringBuilder = new StringBuilder();
		               
		                try {         
		                	
		                    while (( line = bufferedreader.readLine()) != null) {       
		                        stringBuilder.append(line);         
		                        stringBuilder.append('\n');    
		                    }    
		                    return_str = stringBuilder.toString();

		                } catch (IOException e) {       

		                    return null;     
		                }      
		      } catch (UnsupportedEncodingException e1) {        
		    	  
		    		e1.printStackTrace();
		       }    
		          
			return return_str;  
	}  
 
/**
 * Handles a choice from the language picker: saves the code, loads the raw strings file, parses it
 * into Language_content, then relabels both pages. Chinese is read as Big5, English with the
 * platform default, Russian and Arabic as "Unicode". An unknown serial loads nothing and keeps the
 * current strings.
 */
private void change_language_Radio_click(int serial) {
 
	      SharedPreferences Setting = this.getSharedPreferences("language" , MODE_PRIVATE);
	      String line=""; //Language String
	      String Language= new String( );	 

	     switch (serial) {
	         case 1:
		 
			      Setting.edit().putString("Language" , "zh").commit();

			      InputStream inputStream = this.getResources().openRawResource(R.raw.ch); 
			      
		 				  try{ 
		 					      InputStreamReader inputreader = new InputStreamReader(inputStream , "Big5");      
	                              BufferedReader bufferedreader = new BufferedReader(inputreader);       

	 					          StringBuilder stringBuilder = new StringBuilder();    

	 					          try {         
	 					              
	 					               while (( line = bufferedreader.readLine()) != null) {       
	 					            	   
	 					                   	stringBuilder.append(line);         
	 					                    stringBuilder.append('\n');    
	 					             }             
	 					               bufferedreader.close();
	 					          } catch (IOException e) {  
	 					          
	 					          }             
	 					          
	 					          Language = stringBuilder.toString(); 
		 						
		 				     } catch (UnsupportedEncodingException e1) {
		 						
			      	             e1.printStackTrace();
		 				        }
		  		             
			       break;

              case 2:	            	 
		            	 Setting.edit().putString("Language" , "en").commit();
		 			     
		 			    //English
		 			    InputStream inputStream_en = this.getResources().openRawResource(R.raw.en); 
		 			    
		 			     try{  
		      	                InputStreamReader inputreader_en = new InputStreamReader(inputStream_en  );     
		      	                BufferedReader bufferedreader = new BufferedReader(inputreader_en); 

		      	                StringBuilder stringBuilder = new StringBuilder();  		      	                
		      	                try {             		      	                    
		      	                  
		      	                    while (( line = bufferedreader.readLine()) != null) {       
		      	                    	
		      	                        stringBuilder.append(line);         
		      	                        stringBuilder.append('\n');    
		      	                    }             
		      	                    bufferedreader.close();
		      	                  
		      	                } catch (IOException e) {  
		      	                    	                       
		      	                }             
		      	                
		      	                Language= stringBuilder.toString();  

		 				   } catch (Exception e) {
		 						
		 					   e.printStackTrace();
		 				   }

			            break;
	 		                
	      	         case 3:	            	 
		            	 Setting.edit().putString("Language" , "ru").commit();

		 			    InputStream inputStream_ru = this.getResources().openRawResource(R.raw.ru); 

		 			     try{  
		      	                InputStreamReader inputreader_ru = new InputStreamReader(inputStream_ru  ,"Unicode");     
		      	                BufferedReader bufferedreader = new BufferedReader(inputreader_ru); 

		      	                StringBuilder stringBuilder = new StringBuilder();  		      	                
		      	                try {             		      	                    
		      	                  
		      	                    while (( line = bufferedreader.readLine()) != null) {       
		      	                    	
		      	                        stringBuilder.append(line);         
		      	                        stringBuilder.append('\n');    
		      	                    }             
		      	                    bufferedreader.close();
		      	                  
		      	                } catch (IOException e) {  
		      	                    	                       
		      	                }             
		      	                
		      	                Language= stringBuilder.toString();  

		 				   } catch (UnsupportedEncodingException e) {
		 						
		 					   e.printStackTrace();
		 				   }
			            break;
                       
	      	         case 4:  		                
		            	 Setting.edit().putString("Language" , "ar").commit();

		 			    InputStream inputStream_ar = this.getResources().openRawResource(R.raw.ar); 

		 			     try{  
		      	                InputStreamReader inputreader_ar = new InputStreamReader(inputStream_ar  ,"Unicode");     
		      	                BufferedReader bufferedreader = new BufferedReader(inputreader_ar); 

		      	                StringBuilder stringBuilder = new StringBuilder();  		      	                
		      	                try {             		      	                    
		      	                  
		      	                    while (( line = bufferedreader.readLine()) != null) {       
		      	                    	
		      	                        stringBuilder.append(line);         
		      	                        stringBuilder.append('\n');    
		      	                    }             
		      	                    bufferedreader.close();
		      	                  
		      	                } catch (IOException e) {  
		      	                    	                       
		      	                }             
		      	                
		      	                Language= stringBuilder.toString();  

		 				   } catch (UnsupportedEncodingException e) {
		 						
		 					   e.printStackTrace();
		 				   }
			            break;	

		            default: 
	  	            break;       

	     }
	         // Each entry follows a '=' and ends at the line break
	 		 String [] L_split=Language.split("=");	 
	 		 Log.d("L_split.length = ",Integer.toString(L_split.length));	 
	 		 
	 		 // More than 77 pieces after the first would overflow the array; the catch stops the
	 		 // loop and keeps the entries already stored.
	 		 try{
                         // Starts at 1 because the text before the first '=' is only a key.
                         // Example: "A=Info\nB=Main\n" splits into "A", "Info\nB", "Main\n", and
                         // the first line of each later piece gives entries 0 and 1, "Info" and
                         // "Main". A value containing '=' splits early and shifts all later
                         // entries.
                         for (int i=1; i<L_split.length;i++ ){ 
	  	        	     	String [] split2=L_split[i].split("\n");
		           			Language_content[i-1]=split2[0];
	     	 		 }
	 		   
	 		  	 }catch (ArrayIndexOutOfBoundsException e) {
	 		  	 }
              
	 		 // Logs the last entry as a check that the file filled the array.
	 		 Log.d("content end = ",Language_content[76]);
	 		
	 		 // Page 0 labels are rewritten through currentViewPage after the pager switches there.
	 		 // Each group is in its own try, so a failed lookup skips only that group.
	 		 viewPager.setCurrentItem(0);
	 		 
		      try{
	            	  
        		  iVolt = (TextView) currentViewPage.findViewById(R.id.IVolt_txv); 
        		  oVolt = (TextView) currentViewPage.findViewById(R.id.OVolt_txv); 
        		  Load = (TextView) currentViewPage.findViewById(R.id.Load_txv); 
        		  BatLevel = (TextView) currentViewPage.findViewById(R.id.BatLevel_txv);
        		  BatStatus=(TextView)currentViewPage.findViewById(R.id.BatStatus_txv);
        		  UPS_Status_txv=(TextView)currentViewPage.findViewById(R.id.UPS_Status_txv);
        		  PowerCondition=(TextView)currentViewPage.findViewById(R.id.PowerCondition_txv);

        	  	  iVolt.setText(Language_content[2]);
        	  	  oVolt.setText(Language_content[3]);
        	  	  Load.setText(Language_content[4]);
        	  	  BatLevel.setText(Language_content[5]);
        		  BatStatus.setText(Language_content[9]);
        		  UPS_Status_txv.setText(Language_content[10]);
        		  PowerCondition.setText(Language_content[11]);
	   	      }catch (Exception e) {		    	  
			    	 Log.d("Data title exception",e.toString());
			     }	
              		 
			try{
				 BatRemainTime_txv = (TextView) currentViewPage.findViewById(R.id.BatRemainTimeTxv);
				 BatRemainTime_txv.setText(Language_content[8]); 
			 }catch (Exception e) {		    	  
			    	 Log.d("Temp / BRT exception",e.toString());
			     }
			 			 
	 		// Then the page 1 labels and status title are rewritten the same way.
	 		viewPager.setCurrentItem(1);           	            
			try{
				  TextView  i,o,l,b;

				      i= (TextView) currentViewPage.findViewById(R.id.iVolt_p2_txv); 
        	          o= (TextView) currentViewPage.findViewById(R.id.oVolt_p2_txv); 
        	          l= (TextView) currentViewPage.findViewById(R.id.Load_p2_txv); 
        	          b= (TextView) currentViewPage.findViewById(R.id.BatCapacity_p2_txv);
        	          Status_text= (TextView) currentViewPage.findViewById(R.id.Status_text); 
      	  
        	          i.setText(Language_content[26]);
        	          o.setText(Language_content[27]);
           	      	  b.setText(Language_content[28]);
           	      	  l.setText(Language_content[29]);  
           	      	Status_text.setText(Language_content[30]);        	                    
    		 }catch (Exception e) {
    			 Log.d("Page2 exception",e.toString());
    		 	}    
	
}        

/**
 * Loads the strings for serial 1 Chinese, 2 English, 3 Russian or 4 Arabic and saves its code,
 * without touching page labels; callers set the tab titles themselves. InitScanLanguage uses it at
 * start.
 */
private void change_language (int serial) {
   	
	    Log.d("Serial = ",Integer.toString(serial));
		
        String line =new String(); 
        String Language= new String( );

        SharedPreferences Setting = this.getSharedPreferences("language" , MODE_PRIVATE);  
           
       // Independent if blocks; exactly one matches for serials 1 to 4, and any other serial
       // leaves Language empty.
       if (serial==1) {
               
				Setting.edit().putString("Language" , "zh").commit();

	            InputStream inputStream = this.getResources().openRawResource(R.raw.ch); 
	            
	            try{  
	                InputStreamReader inputreader = new InputStreamReader(inputStream , "Big5");
	                BufferedReader bufferedreader = new BufferedReader(inputreader); 
	                StringBuilder stringBuilder = new StringBuilder();       
	                try {             
	            	
	                	while (( line = bufferedreader.readLine()) != null) {       	                    
	                        stringBuilder.append(line);         
	                        stringBuilder.append('\n');    
	                	}           
	                	bufferedreader.close();
	                } catch (IOException e) {                     
	                }             
	                
	                 Language= stringBuilder.toString();      
	 
	     	   } catch (UnsupportedEncodingException e1) {
	     		
	   	             e1.printStackTrace();
	     	    }
	      
		  }
	     
       if (serial==2) {

		            Setting.edit().putString("Language" , "en").commit();
		            
		            //English
		            InputStream inputStream_en = this.getResources().openRawResource(R.raw.en); 
		            
		            try{  
		                InputStreamReader inputreader_en = new InputStreamReader(inputStream_en  );     
		                BufferedReader bufferedreader = new BufferedReader(inputreader_en);  
		                StringBuilder stringBuilder = new StringBuilder();         
		                try {             
		                	
		                    while (( line = bufferedreader.readLine()) != null) {       
		                        stringBuilder.append(line);         
		                        stringBuilder.append('\n');    
		                    }             
		                    bufferedreader.close();
		                } catch (IOException e) {                     
		                }             
		                      
		                Language= stringBuilder.toString();  

			   } catch (Exception e) {
					
				   e.printStackTrace();
			   }
		     
           }
       
       if (serial==3) {

		            Setting.edit().putString("Language" , "ru").commit();
		            
		            //Russian
		            InputStream inputStream_ru = this.getResources().openRawResource(R.raw.ru); 
		            
		            try{  
		                InputStreamReader inputreader_ru = new InputStreamReader(inputStream_ru  ,"Unicode");      
		                BufferedReader bufferedreader = new BufferedReader(inputreader_ru);        

		                StringBuilder stringBuilder = new StringBuilder();         
		                try {             
		                	
		                    while (( line = bufferedreader.readLine()) != null) {       
		                        stringBuilder.append(line);         
		                        stringBuilder.append('\n');    
		                    }             
		                    bufferedreader.close();
		                } catch (IOException e) {                     
		                }             
		                      
		                Language= stringBuilder.toString(); 

		     	   } catch (UnsupportedEncodingException e1) {
		     		
		   	             e1.printStackTrace();
		     	    	}                            
		           }
       
       if (serial==4) {

		            Setting.edit().putString("Language" , "ar").commit();

		            InputStream inputStream_ar = this.getResources().openRawResource(R.raw.ar);
		            
		            try{  
		                InputStreamReader inputreader_ar = new InputStreamReader(inputStream_ar , "Unicode"); 
		                BufferedReader bufferedreader = new BufferedReader(inputreader_ar);    
		                StringBuilder stringBuilder = new StringBuilder();         
		                try {             
		                	
		                    while (( line = bufferedreader.readLine()) != null) {       
		                        stringBuilder.append(line);         
		                        stringBuilder.append('\n');    
		                    }             
		                    bufferedreader.close();
		                } catch (IOException e) { 
		                	
		                }
		                
		                Language= stringBuilder.toString(); 
		 
		     	       } catch (UnsupportedEncodingException e1) {
					
		     			   e1.printStackTrace();
		     	    	}

		           }	            
      
      // Each entry follows a '=' and ends at the line break
			String [] L_split=Language.split("=");
			try{
			      // Same parse as change_language_Radio_click, here logging each entry as it is
			      // stored.
			      for (int i=1; i<L_split.length;i++ ){ 
				        String [] split2=L_split[i].split("\n");
					    Language_content[i-1]=split2[0];
					    Log.d("split2-1 = ",split2[0]);  
	       		      }  	 		   	
	            }
				catch (ArrayIndexOutOfBoundsException e) {
		  	    }

			Log.d("content end = ",Language_content[76]);

}

/**
 * Posts a system notification with the given text, only while Notify_Flag is true. It always uses
 * id 0, so each warning replaces the previous one. Tapping it brings the existing activity forward
 * because of FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
private void notify_Warning(String msg){
	
	    if(Notify_Flag){
	    try {

	        NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		    Intent notifyIntent = new Intent(this,MainActivity.class);
		    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		    // Request code 0 with no flags returns the same PendingIntent each time, since the
		    // intents are equal.
		    PendingIntent appIntent = PendingIntent.getActivity(this,0,notifyIntent,0);
		    Notification notification = new Notification();            
		    
		    notification.icon = android.R.drawable.stat_notify_error;
		    notification.tickerText="Warning!";
		    // DEFAULT_ALL adds the default sound, vibration and lights.
		    notification.defaults = Notification.DEFAULT_ALL;
		    notification.setLatestEventInfo(this, "Powercom Android",msg, appIntent);
	        notificationManager.notify(0,notification);
		 	 
	    }catch (Exception e) {
	        	// Failures are only logged, and the status handling continues.
	        	String str=e.toString();
	            Log.e("Error by Notification",str);
	    	}
    
	  }
  }
}
