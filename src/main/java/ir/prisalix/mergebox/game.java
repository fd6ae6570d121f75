/*
 * Runs a merge-box puzzle as an Android activity whose lifecycle callbacks forward events by name
 * through processBA to the static underscore handlers below, such as activity_create to
 * _activity_create; the screen is built in code once the first layout has been measured. The
 * player drags the waiting box over a column of a 5 x 7 board, and on release it takes the first
 * free row of that column and slides in. CheckMerge then merges it with equal neighbours, raising
 * its value and the score, and rechecks every box that moved. Shared state lives in static fields
 * and on mostCurrent: activeBoxes holds placed boxes, hiddenBoxes holds merged-away ones kept for
 * reuse, and dragState blocks input while a drop resolves. Board, score and next value are saved
 * to settings on pause and restored on creation.
 */
package ir.prisalix.mergebox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.audio.SoundPoolWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import flm.b4a.animationplus.AnimationPlusWrapper;
import flm.b4a.animationplus.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class game extends Activity implements B4AActivity{
	/**
	 * Instance that currently owns the screen. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. Every static handler below reaches views and lists through it, so
	 * they work only while an instance is current.
	 */
	public static game mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout and called afterFirstLayout. Each
	 * onCreate resets it, so a new instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. afterFirstLayout passes
	 * it as the first-time argument and then clears it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and reused by later instances. Every event and
	 * hook of this activity goes through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the instance is not finishing and cleared in onDestroy. The next
     * onCreate finishes that older instance, so only one stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Null until the first key press, then caches whether an activity_keypress handler exists, so
     * the lookup runs once. onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Incremented in _apply2merge each time a merge yields value 20. It is saved as M_no and
     * submitted to the leaderboard as "1M".
     */
    public static int _m_no;
    /**
     * Sum of the neighbour counts of every merge caused by one drop. The touch handler resets it
     * before the drop and starts After_BigScore when it reaches 4.
     */
    public static int _total_fact;

    /**
     * Pixel side of one square cell, set in _activity_create from the board width divided by
     * gridColumns. Box positions are column*cellSize and row*cellSize.
     */
    public static float cellSize;
    public static int gridColumns;
    public static int gridRows;
    /**
     * Grows by 2 to the power of each merged value. bestScore is loaded from settings and raised
     * only by _save_gamerecord.
     */
    public static long score;
    public static long bestScore;
    /**
     * Ids returned by soundPool.Load in _activity_create and passed to Play.
     */
    public static int forwardSoundId;
    public static int bigScoreSoundId;
    public static int newRecordSoundId;
    /**
     * Animation times in milliseconds. The same values are used as Sleep times, so state changes
     * wait for the motion to end.
     */
    public static int slideDuration;
    public static int mergeDuration;
    public static int fallDuration;
    /**
     * Counts every call of _calc_new_number and is saved as BricksNo. It drives the first-run
     * small-value rule and the training-screen check.
     */
    public static int boxesSpawned;
    /**
     * Shared by every running Animate_Score. animationFrames is the number of 50 ms steps left,
     * and animationScore is the number currently shown.
     */
    public static int animationFrames;
    public static long animationScore;
    public static boolean isGameOver;
    /**
     * 0 when idle, 1 after a touch down, 2 while moving, and 3 while a dropped box slides and
     * merges. The touch handler ignores all input in state 3.
     */
    public static int dragState;
    /**
     * Number of merges since the last drop. _apply2merge raises it, which raises the sound pitch
     * and lengthens CheckMerge's pre-merge delay.
     */
    public static int comboCount;
    public static long maxValueSeen;
    /**
     * Set once the new-record effect has played in the current game. It is also set at load when
     * the restored score equals the best.
     */
    public static boolean newRecordShown;

    public Common __c = null;
    public PanelWrapper gamePanel = null;
    public PanelWrapper topPanel = null;
    public PanelWrapper bottomPanel = null;
    public LabelWrapper scoreLabel = null;
    public LabelWrapper bestScoreLabel = null;
    public LabelWrapper bestIconLabel = null;
    /**
     * Two images for the double-score effect. Show_DoubleScore uses index neighbours minus 2, so a
     * merge with two neighbours uses image 0 and one with three uses image 1.
     */
    public ImageViewWrapper[] doubleScoreImages = null;
    public AnimationSet doubleScoreAnimation = null;
    public ButtonWrapper pauseButton = null;
    public ButtonWrapper leaderboardButton = null;
    public pauseform pauseForm = null;
    public visualeffects effects = null;
    public visualeffects2 scoreEffects = null;
    /**
     * Boxes on the board, each carrying its own column and row; lookups scan the list linearly.
     * hiddenBoxes keeps merged-away boxes so _generat_nextbox can reuse them instead of creating
     * new ones.
     */
    public List activeBoxes = null;
    public List hiddenBoxes = null;
    /**
     * The box to be placed next. It sits in bottomPanel, moves into gamePanel while dragged, and
     * joins activeBoxes on drop.
     */
    public box currentBox = null;
    public SoundPoolWrapper soundPool = null;
    public leaderboard leaderboard = null;
    public main _main = null;
    public starter _starter = null;
    public g _g = null;
    public httputils2service _httputils2service = null;
	
	/**
	 * Window setup and the wait for the first layout happen here. The game screen itself is built
	 * only after the layout has a size, through WaitForLayout and afterFirstLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads the handler table from
		// this class and sets the device scale. Later instances instead finish an older instance
		// still remembered in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ir.prisalix.mergebox", "ir.prisalix.mergebox.game");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (game).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, so title removal and full
		// screen come first.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
        // Drops the link to any older activity BA; afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the WaitForLayout below does its work for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The wait is posted here, 5 ms later, only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then runs afterFirstLayout once. It
	 * does nothing if that has already happened or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params as fixed pixel values before any
			// views are added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after layout. It creates the activity BA, raises globals so _globals
	 * builds fresh wrappers, then raises activity_create and activity_resume. _globals must come
	 * first because _activity_create initializes the objects it creates.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ir.prisalix.mergebox", "ir.prisalix.mergebox.game");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for this activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The extra shell events are raised only when BA reports shell mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ir.prisalix.mergebox.game", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (game) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during activity_create, the resume part is skipped
		// for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (game) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection, and only on API 11 or later, so the menu
        // is rebuilt from items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items gathered here, typically during activity_create, become real menu entries in
	 * onCreateOptionsMenu.
	 */
	@Override
    public void addMenuItem(B4AMenuItem item) {
    	if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
    }
	/**
	 * A hook may take over building the menu. Otherwise each collected item becomes an entry that
	 * raises its lower-cased event name plus _click. With no items, false is returned and no menu
	 * shows.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled, through reflection, only when an
            // activity_actionbarhomeclick handler exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items marked addToBar are asked to show on the action bar. A failure here
                    // only prints a stack trace.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Home presses are consumed as activity_actionbarhomeclick; other items go to the default
    // handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
@Override
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // activity_windowfocuschanged is raised only when such a handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	public static Class<?> getObject() {
		return game.class;
	}
    /**
     * A hook can consume the key first. With an activity_keypress handler, Back on API 18 or later
     * is consumed at once and handled on a later handler turn. Other keys are handled directly and
     * fall back to the default only when the handler returns false.
     */
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * runDirectly treats a null or true handler result as consumed. A false result on Back
	 * finishes the activity; on any other key it lets the system handle the key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// Same rule as for key presses: a null or true result from activity_keyup consumes the
		// key.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override 
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Keeps the newest intent so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing before afterFirstLayout has created _activity or when this instance is no
     * longer current. activity_pause receives isFinishing, which _activity_pause treats as the
     * user closing the game.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
        // Closes any open message box first.
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (game) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (game) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, marks processBA paused and clears mostCurrent, so static code
        // stops reaching this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so that a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * activityBA is null while the first layout is awaited, and afterFirstLayout then raises
     * activity_resume itself. So the message is posted only for later resumes.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Runs on a later handler turn and is skipped if a different instance has become current in
     * the meantime, so a stale resume never reaches the handlers.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            game mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (game) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      android.content.Intent data) {
         // The result is handed to processBA first; the hook then sees only the two codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
     /**
      * Raises the globals event, which resets this activity's fields and wrappers before
      * activity_create.
      */
     private static void initializeGlobals() {
         processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
     }
    /**
     * Raises one activity_permissionresult event per requested permission, with true when that
     * permission was granted. Both arrays are read at the same index.
     */
    public void onRequestPermissionsResult(int requestCode, 
        String[] permissions, int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
                
    }
    /**
     * Each menu entry gets its own listener. It raises the stored event name plus _click with the
     * item title as sender and always consumes the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

/**
 * Process globals live in the main class and are reached by reflection. Any failure becomes an
 * unchecked exception and stops creation.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
/**
 * Builds the whole screen in code on each creation: top bar, board, bottom area, overlays and
 * sounds. Sizes come from screen percentages. _load_game runs only after the panels and cellSize
 * exist, because it places boxes by cell.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _i = 0;
// App-wide settings are set up only once per process.
if (!g._appvars.IsInitialized()) {
g._appvars._initialize(processBA,mostCurrent._activity);}
// The board has 5 columns and 7 rows. _load_game and _save_game rely on this count of 35 cells.
gridColumns = 5;
gridRows = 7;
mostCurrent.activeBoxes.Initialize();
mostCurrent.hiddenBoxes.Initialize();
mostCurrent._activity.setColor(-12556424);
mostCurrent.topPanel.Initialize(mostCurrent.activityBA,"");
mostCurrent.topPanel.setColor(-12556424);
// The top bar height is 22% of the screen width.
mostCurrent._activity.AddView(mostCurrent.topPanel.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerXToCurrent(22.0F,mostCurrent.activityBA));
// Space kept for the bottom area, where the next box waits: 28% of the screen width.
int _bheight = Common.PerXToCurrent(28.0F,mostCurrent.activityBA);
int _targetwidth = Common.PerXToCurrent(100.0F,mostCurrent.activityBA);
// shrink the board when it does not fit the screen height
if (mostCurrent.topPanel.getHeight()+(double) (Common.PerXToCurrent(100.0F,mostCurrent.activityBA)*gridRows)/gridColumns+_bheight>Common.PerYToCurrent(100.0F,mostCurrent.activityBA)) {
// Worked example: a 1000 x 1600 px screen has a 220 px top bar, a 1400 px board and a 280 px
// bottom, 1900 px in all. The width therefore becomes (1600-220-280)*5/7 = 785 px, and cellSize
// becomes 157.
_targetwidth = (int) ((double) ((Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-mostCurrent.topPanel.getHeight()-_bheight)*gridColumns)/gridRows);
}
cellSize = (float) ((double) _targetwidth/gridColumns);
mostCurrent.gamePanel.Initialize(mostCurrent.activityBA,"pnlGame");
mostCurrent.gamePanel.setColor(Colors.DarkGray);
// The board is centred horizontally under the top bar and is exactly gridRows cells tall.
mostCurrent._activity.AddView(mostCurrent.gamePanel.getObject(),(int) ((double) (Common.PerXToCurrent(100.0F,mostCurrent.activityBA)-_targetwidth)/2.0),mostCurrent.topPanel.getHeight(),_targetwidth,(int) (gridRows*cellSize));
mostCurrent.bottomPanel.Initialize(mostCurrent.activityBA,"pnlBotton");
mostCurrent.bottomPanel.setColor(-12556424);
// The bottom area takes all the height left below the board, which _pnlbotton_touch relies on when
// mapping its touches.
mostCurrent._activity.AddView(mostCurrent.bottomPanel.getObject(),0,mostCurrent.gamePanel.getTop()+mostCurrent.gamePanel.getHeight(),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-mostCurrent.gamePanel.getTop()-mostCurrent.gamePanel.getHeight());
_load_game();
LabelWrapper _lbltitle = new LabelWrapper();
_lbltitle.Initialize(mostCurrent.activityBA,"lblTitle");
_lbltitle.setText(BA.ObjectToCharSequence("Merge Box"));
_lbltitle.setTextColor(Colors.White);
_lbltitle.setGravity(Gravity.CENTER_HORIZONTAL);
_lbltitle.setTextSize((float) (g._appvars._textsizecalibrator*3.8));
_lbltitle.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent.topPanel.AddView(_lbltitle.getObject(),Common.PerXToCurrent(20.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(60.0F,mostCurrent.activityBA),Common.PerXToCurrent(10.0F,mostCurrent.activityBA));
mostCurrent.scoreLabel.Initialize(mostCurrent.activityBA,"");
mostCurrent.scoreLabel.setTextColor(Colors.White);
mostCurrent.scoreLabel.setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
mostCurrent.scoreLabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent.topPanel.AddView(mostCurrent.scoreLabel.getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),mostCurrent.topPanel.getHeight()-Common.PerXToCurrent(11.5F,mostCurrent.activityBA),Common.PerXToCurrent(37.0F,mostCurrent.activityBA),Common.PerXToCurrent(10.0F,mostCurrent.activityBA));
mostCurrent.scoreLabel.setText(BA.ObjectToCharSequence(Common.NumberFormat(score,0,0)));
mostCurrent.scoreLabel.setTextSize((float) (g._appvars._textsizecalibrator*4.14));
// Scores above 10,000,000 get a smaller font. _apply2merge switches both labels when a game
// crosses that mark.
if (score>10000000L) { 
mostCurrent.scoreLabel.setTextSize((float) (g._appvars._textsizecalibrator*3.57));}
mostCurrent.bestIconLabel.Initialize(mostCurrent.activityBA,"");
mostCurrent.bestIconLabel.SetBackgroundImageNew(Common.LoadBitmap(File.getDirAssets(),"img_best.webp").getObject());
mostCurrent.topPanel.AddView(mostCurrent.bestIconLabel.getObject(),Common.PerXToCurrent(1.0F,mostCurrent.activityBA),mostCurrent.topPanel.getHeight()-Common.PerXToCurrent(9.0F,mostCurrent.activityBA),Common.PerXToCurrent(24.5F,mostCurrent.activityBA),Common.PerXToCurrent(7.0F,mostCurrent.activityBA));
mostCurrent.bestScoreLabel.Initialize(mostCurrent.activityBA,"");
mostCurrent.bestScoreLabel.setTextColor(Colors.White);
mostCurrent.bestScoreLabel.setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent.bestScoreLabel.setGravity(Gravity.CENTER);
mostCurrent.bestScoreLabel.setTextSize((float) (g._appvars._textsizecalibrator*1.88));
if (bestScore>10000000L) { 
mostCurrent.bestScoreLabel.setTextSize((float) (g._appvars._textsizecalibrator*1.62));}
mostCurrent.topPanel.AddView(mostCurrent.bestScoreLabel.getObject(),mostCurrent.bestIconLabel.getLeft()+Common.PerXToCurrent(8.0F,mostCurrent.activityBA),mostCurrent.bestIconLabel.getTop(),Common.PerXToCurrent(15.5F,mostCurrent.activityBA),mostCurrent.bestIconLabel.getHeight());
mostCurrent.bestScoreLabel.setText(BA.ObjectToCharSequence(Common.NumberFormat(bestScore,0,0)));
mostCurrent.pauseButton.Initialize(mostCurrent.activityBA,"btnPause");
mostCurrent.pauseButton.SetBackgroundImageNew(Common.LoadBitmap(File.getDirAssets(),"img_btn_pause.webp").getObject());
mostCurrent.topPanel.AddView(mostCurrent.pauseButton.getObject(),Common.PerXToCurrent(88.0F,mostCurrent.activityBA),mostCurrent.topPanel.getHeight()-Common.PerXToCurrent(12.0F,mostCurrent.activityBA),Common.PerXToCurrent(11.0F,mostCurrent.activityBA),Common.PerXToCurrent(11.0F,mostCurrent.activityBA));
mostCurrent.leaderboardButton.Initialize(mostCurrent.activityBA,"btnLeaderBoard");
mostCurrent.leaderboardButton.SetBackgroundImageNew(Common.LoadBitmap(File.getDirAssets(),"img_btn_leaderboard.webp").getObject());
mostCurrent.topPanel.AddView(mostCurrent.leaderboardButton.getObject(),Common.PerXToCurrent(1.0F,mostCurrent.activityBA),Common.PerXToCurrent(1.0F,mostCurrent.activityBA),Common.PerXToCurrent(11.0F,mostCurrent.activityBA),Common.PerXToCurrent(11.0F,mostCurrent.activityBA));
// Both double-score images start hidden, one cell in size, inside the board. Show_DoubleScore
// moves and shows them.
for (_i = 0; _i <= 1; _i++) {
mostCurrent.doubleScoreImages[_i].Initialize(mostCurrent.activityBA,"");
mostCurrent.doubleScoreImages[_i].setGravity(Gravity.FILL);
mostCurrent.doubleScoreImages[_i].setVisible(false);
mostCurrent.doubleScoreImages[_i].SetBackgroundImageNew(Common.LoadBitmap(File.getDirAssets(),"img_DoubleScore"+BA.NumberToString(_i+1)+".webp").getObject());
mostCurrent.gamePanel.AddView(mostCurrent.doubleScoreImages[_i].getObject(),0,0,(int) cellSize,(int) cellSize);
}
// Fade, scale and rotation run together for 1000 ms and keep their end state. Their centres are
// taken from image 0, which is the same size as image 1.
AnimationPlusWrapper _flow = new AnimationPlusWrapper();
AnimationPlusWrapper _fup = new AnimationPlusWrapper();
AnimationPlusWrapper _fturn = new AnimationPlusWrapper();
_flow.InitializeAlpha(mostCurrent.activityBA,"",1.0F,0.0F);
_fup.InitializeScaleCenter(mostCurrent.activityBA,"",0.8F,0.65F,2.0F,2.3F,mostCurrent.doubleScoreImages[0].getObject());
_fturn.InitializeRotateCenter(mostCurrent.activityBA,"",-8.0F,8.0F,mostCurrent.doubleScoreImages[0].getObject());
mostCurrent.doubleScoreAnimation.Initialize(true);
mostCurrent.doubleScoreAnimation.setDuration(1000L);
mostCurrent.doubleScoreAnimation.setPersistAfter(true);
mostCurrent.doubleScoreAnimation.AddAnimation(_flow);
mostCurrent.doubleScoreAnimation.AddAnimation(_fup);
mostCurrent.doubleScoreAnimation.AddAnimation(_fturn);
// The sound pool is initialized with 1 as its maximum number of streams playing at once, then
// loads three sounds from the assets.
mostCurrent.soundPool.Initialize(1);
forwardSoundId = mostCurrent.soundPool.Load(File.getDirAssets(),"forward.ogg");
bigScoreSoundId = mostCurrent.soundPool.Load(File.getDirAssets(),"snd_6.mp3");
newRecordSoundId = mostCurrent.soundPool.Load(File.getDirAssets(),"snd_newrecord.mp3");
// The pause form's flag is true only after more than 5 runs and with a score above 20,000.
mostCurrent.pauseForm._initialize(mostCurrent.activityBA,getObject(),g._appvars._totalruns>5 && score>20000L);
// Full-screen overlays added after the board draw above it: the pause form, the effects, then the
// score effects.
mostCurrent._activity.AddView(mostCurrent.pauseForm._getbasepanel().getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
slideDuration = 500;
mergeDuration = 300;
fallDuration = 300;
mostCurrent.effects._initialize(mostCurrent.activityBA,getObject());
mostCurrent._activity.AddView(mostCurrent.effects._getbasepanel().getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
// The effects layer is told where the board lies.
mostCurrent.effects._after_addview(mostCurrent.gamePanel.getLeft(),mostCurrent.gamePanel.getTop(),mostCurrent.gamePanel.getWidth(),mostCurrent.gamePanel.getHeight());
// The training screen appears only on the first run when exactly one box has been spawned, the one
// _load_game has just created. Every other start shows the tap-to-play screen.
if (boxesSpawned==1) { 
if (g._appvars._totalruns==1) { 
mostCurrent.effects._show_training();
 }else {
mostCurrent.effects._show_tap2play();
 }
 }else {
mostCurrent.effects._show_tap2play();
 }
mostCurrent.scoreEffects._initialize(mostCurrent.activityBA);
mostCurrent._activity.AddView(mostCurrent.scoreEffects._getpanel().getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent.leaderboard._initialize(processBA,getObject());
// Sign-in is attempted only while SignInRefuseNo is below 2, and only when the player is not
// already signed in.
if (BA.ObjectToNumber(g._appvars._get_setting("SignInRefuseNo",0))<2.0) { 
if (mostCurrent.leaderboard._issignedin()) { 
Common.LogImpl("4589917","SignedIn from before.",0);
 }else {
mostCurrent.leaderboard._signin(true,true);
 }
 }
return "";
}
/**
 * Every pause saves the game. Only a user close also releases the sound pool and sets
 * g._close_main_module.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
g._close_main_module = true;
mostCurrent.soundPool.Release();}
_save_game();
return "";
}
/**
 * Each resume runs the leaderboard flow, resumes the training hand when the effects layer is
 * visible, and starts the update check.
 */
public static String  _activity_resume() throws Exception{
mostCurrent.leaderboard._runflow();
if (mostCurrent.effects._getbasepanel().getVisible()) { 
mostCurrent.effects._resumehandiftraining();}
_check_updateneed();
return "";
}
/**
 * Each of these small methods starts a resumable sub that runs until its first Sleep or WaitFor,
 * then returns to the caller. The rest runs later, when BA resumes it.
 */
public static void  _after_bigscore() throws Exception{
ResumableSub_After_BigScore rsub = new ResumableSub_After_BigScore(null);
rsub.resume(processBA, null);
}
public static void  _animate_score(long _s0,int _addframes) throws Exception{
ResumableSub_Animate_Score rsub = new ResumableSub_Animate_Score(null,_s0,_addframes);
rsub.resume(processBA, null);
}
/**
 * Returning the sub as a wrapper lets a caller WaitFor its "complete" event, as After_BigScore
 * does.
 */
public static Common.ResumableSubWrapper  _ask5star() throws Exception{
ResumableSub_Ask5Star rsub = new ResumableSub_Ask5Star(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void  _btnleaderboard_click() throws Exception{
ResumableSub_btnLeaderBoard_Click rsub = new ResumableSub_btnLeaderBoard_Click(null);
rsub.resume(processBA, null);
}
/**
 * A game that is over (the board is full) reopens mode 2 of the pause form; otherwise mode 1.
 */
public static String  _btnpause_click() throws Exception{
if (isGameOver) { 
mostCurrent.pauseForm._setmenustate(2);
 }else {
mostCurrent.pauseForm._setmenustate(1);
 }
return "";
}
public static String  _btnshare_click() throws Exception{
// Screen sharing is skipped only when the app store id is 3 and _before_market_checking is set. A
// failed screen share falls back to sharing the app.
boolean _marketchecked = g._appvars._appstoreid==3 && g._appvars._before_market_checking;
if (Common.Not(_marketchecked)) { 
try {
g._share_screen(mostCurrent.activityBA,mostCurrent._activity,score);
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
Common.LogImpl("41966085",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
g._share_application(mostCurrent.activityBA,0);
 }
 }else {
g._share_application(mostCurrent.activityBA,0);
 }
return "";
}
/**
 * Chooses the next box value by weighted random draw over a range taken from the board, then
 * applies a first-run rule. Every call increments boxesSpawned, and no value above 19 is drawn.
 */
public static long  _calc_new_number() throws Exception{
long[] _maxvalueincolumn = new long[gridColumns];
BA.IterableList _boxes = mostCurrent.activeBoxes;
int _size = _boxes.getSize();
long _minvalueseen = 100L;
long _maxvalueseen = 2L;
for (int _i = 0; _i < _size; _i++) {
box _b = (box) _boxes.Get(_i);
// For each column, this keeps the value of the box in that column that comes last in activeBoxes.
// The largest of these, at least 2, sets the upper bound.
_maxvalueincolumn[_b.column] = _b.getValue();
if (_b.getValue()<_minvalueseen) { 
_minvalueseen = _b.getValue();}
if (_b.getValue()>_maxvalueseen) { 
_maxvalueseen = _b.getValue();}
}
long _currmaxvalue = 2L;
for (int _c = 0; _c <= gridColumns-1; _c++) {
if (_maxvalueincolumn[_c]>_currmaxvalue) { 
_currmaxvalue = _maxvalueincolumn[_c];}
}
// 20 is the final value and is never generated
long _upper = _currmaxvalue==20L ? 19L : _currmaxvalue;
// When the highest value on the board is 13 or more, the lower bound is at most that value minus
// 11. With 15 on the board, values below 4 are left out unless a smaller box is present. Otherwise
// the range starts at 1.
if (_maxvalueseen>=13) { 
long _lowerlimit = _maxvalueseen-11;
if (_minvalueseen>=_lowerlimit) { 
_minvalueseen = _lowerlimit;}
 }else {
_minvalueseen = 1L;
 }
// lower values get exponentially larger weights
int[] _weights = new int[(int) (_upper+1L)];
_weights[(int) _upper] = 10;
int _total = _weights[(int) _upper];
// Each value below upper weighs 1.5 times the value above it, truncated. With upper 4 and lower 1
// the weights are 10, 15, 22 and 33, total 80. Slots under the lower bound keep weight 0 and so
// are never picked.
for (long _v = _upper-1L; _v >= _minvalueseen; _v--) {
_weights[(int) _v] = (int) (_weights[(int) (_v+1L)]*1.5);
_total += _weights[(int) _v];
}
// r runs from 1 to total, and the cumulative walk from value 1 stops at the first value whose
// running sum reaches r. In the example, r up to 33 gives 1, up to 55 gives 2, up to 70 gives 3,
// and the rest give 4.
int _r = Common.Rnd(1,_total+1);
long _newnumber = 1L;
int _acc = 0;
for (; _newnumber <= _upper; _newnumber++) {
_acc += _weights[(int) _newnumber];
if (_acc>=_r) { 
break;}
}
boxesSpawned++;
// on the very first run the first boxes are kept small
if (g._appvars._totalruns==1) { 
// Counted after the increment, so on the first run spawns 1 and 2 give value 1, and spawns 3 and 4
// give value 2.
if (boxesSpawned<5) { 
_newnumber = boxesSpawned<3 ? 1L : 2L;}
 }
return _newnumber;
}
/**
 * Closes the gap left at row yr of column xc. Each box in rows yr+1, yr+2 and so on of that column
 * moves to the previous row, with an animation, and is added to musta; the scan stops at the first
 * empty cell. For example, after a removal at row 2, boxes at rows 3 and 4 move to rows 2 and 3.
 */
public static String  _check_fall(int _xc,int _yr,List _musta) throws Exception{
int _rows = gridRows;
while (++_yr <= _rows) {
box _b = _getboxat(_xc,_yr);
if (_b == null) { 
return "";}
_b.row--;
_animateboxto(_b,fallDuration);
_musta.Add(_b);
}
return "";
}
public static void  _check_updateneed() throws Exception{
ResumableSub_Check_UpdateNeed rsub = new ResumableSub_Check_UpdateNeed(null);
rsub.resume(processBA, null);
}
public static Common.ResumableSubWrapper  _checkmerge(box _ibox) throws Exception{
ResumableSub_CheckMerge rsub = new ResumableSub_CheckMerge(null,_ibox);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Simulates a drop at a point: MOVE starts a drag when none is active, then UP places the box.
 */
public static String  _clickcell(float _x,float _y) throws Exception{
_pnlgame_touch(PanelWrapper.TOUCH_ACTION_MOVE,_x,_y);
_pnlgame_touch(PanelWrapper.TOUCH_ACTION_UP,_x,_y);
return "";
}
/**
 * Linear scan of activeBoxes that returns the first box at that cell, or null when the cell is
 * empty. Hidden boxes are not in the list, so they are never found.
 */
public static box  _getboxat(int _xc,int _yr) throws Exception{
BA.IterableList _boxes = mostCurrent.activeBoxes;
int _size = _boxes.getSize();
for (int _i = 0; _i < _size; _i++) {
box _b = (box) _boxes.Get(_i);
if (_b.column==_xc && _b.row==_yr) { 
return _b;}
}
return (box) Common.Null;
}
/**
 * The board counts as full when all 35 cells hold a box. The game-over menu then opens and the
 * record is saved.
 */
public static boolean  _isboardfull() throws Exception{
if (mostCurrent.activeBoxes.getSize()==gridColumns*gridRows) { 
mostCurrent.pauseForm._setmenustate(2);
_save_gamerecord();
return true;
 }
return false;
}
/**
 * A new box is created only when the pool is empty; otherwise the last hidden box is reused with a
 * fresh value. Either way it is placed centred in the bottom area, 4% of the width below its top
 * edge.
 */
public static String  _generat_nextbox() throws Exception{
mostCurrent.currentBox = new box();
if (mostCurrent.hiddenBoxes.getSize()==0) { 
mostCurrent.currentBox._initialize(mostCurrent.activityBA,_calc_new_number(),(int) cellSize);
 }else {
// reuse the last hidden box
mostCurrent.currentBox = (box) mostCurrent.hiddenBoxes.Get(mostCurrent.hiddenBoxes.getSize()-1);
mostCurrent.currentBox.setValue(_calc_new_number());
mostCurrent.currentBox.hidden = false;
mostCurrent.hiddenBoxes.RemoveAt(mostCurrent.hiddenBoxes.getSize()-1);
 }
mostCurrent.bottomPanel.AddView(mostCurrent.currentBox.getPanel().getObject(),(int) (Common.PerXToCurrent(50.0F,mostCurrent.activityBA)-(double) cellSize/2.0),Common.PerXToCurrent(4.0F,mostCurrent.activityBA),(int) cellSize,(int) cellSize);
return "";
}
/**
 * Runs before activity_create on every creation. It builds fresh wrappers and resets every game
 * value, and _load_game then restores the saved ones. newRecordShown starts true so no record
 * effect can appear before a game is loaded.
 */
public static String  _globals() throws Exception{
mostCurrent.gamePanel = new PanelWrapper();
mostCurrent.topPanel = new PanelWrapper();
mostCurrent.bottomPanel = new PanelWrapper();
mostCurrent.scoreLabel = new LabelWrapper();
mostCurrent.bestScoreLabel = new LabelWrapper();
mostCurrent.bestIconLabel = new LabelWrapper();
mostCurrent.doubleScoreImages = new ImageViewWrapper[2];
for (int i0 = 0;i0 < mostCurrent.doubleScoreImages.length;i0++) {
mostCurrent.doubleScoreImages[i0] = new ImageViewWrapper();
}
mostCurrent.doubleScoreAnimation = new AnimationSet();
mostCurrent.pauseButton = new ButtonWrapper();
mostCurrent.leaderboardButton = new ButtonWrapper();
mostCurrent.pauseForm = new pauseform();
mostCurrent.effects = new visualeffects();
mostCurrent.scoreEffects = new visualeffects2();
gridColumns = 0;
gridRows = 0;
cellSize = 0.0F;
mostCurrent.activeBoxes = new List();
mostCurrent.hiddenBoxes = new List();
mostCurrent.currentBox = new box();
score = 0L;
bestScore = 0L;
maxValueSeen = 0L;
_m_no = 0;
_total_fact = 0;
boxesSpawned = 0;
newRecordShown = true;
isGameOver = false;
mostCurrent.soundPool = new SoundPoolWrapper();
forwardSoundId = 0;
bigScoreSoundId = 0;
newRecordSoundId = 0;
comboCount = 0;
dragState = 0;
slideDuration = 0;
mergeDuration = 0;
fallDuration = 0;
animationScore = 0L;
animationFrames = 0;
mostCurrent.leaderboard = new leaderboard();
return "";
}
/**
 * A long press on the title shows a toast with the run count, store id, the four ad type values
 * and the country code.
 */
public static String  _lbltitle_longclick() throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("TotalRun: "+BA.NumberToString(g._appvars._totalruns)+" - AppStore: "+BA.NumberToString(g._appvars._appstoreid)+" - AdvType: "+BA.NumberToString(g._appvars._advtype[0])+"."+BA.NumberToString(g._appvars._advtype[1])+"."+BA.NumberToString(g._appvars._advtype[2])+"."+BA.NumberToString(g._appvars._advtype[3])+" - CC: "+g._appvars._countrycode),false);
return "";
}
/**
 * Restores the best score always, but the board only when the saved string has exactly one entry
 * per cell. Score, M_no, BricksNo and NextNumber are read only with a valid board; otherwise they
 * keep the zeros set in _globals.
 */
public static String  _load_game() throws Exception{
int _nextnumber = 0;
String[] _xa = new String[0];
Arrays.fill(_xa,"");
try {
bestScore = BA.ObjectToLongNumber(g._appvars._get_setting("BestScore",0));
String _saved = BA.ObjectToString(g._appvars._get_setting("SavedGame",""));
// The saved string ends with a comma, and Java's split drops the trailing empty piece, so 35
// values give 35 entries.
_xa = Regex.Split(",",_saved);
if (!_saved.equals("") && _xa.length==gridColumns*gridRows) { 
for (int _i = 0; _i <= _xa.length-1; _i++) {
// Entries are parsed as numbers and truncated. A bad entry throws and ends in the catch below.
int _xc = (int) Double.parseDouble(_xa[_i]);
if (_xc>0) { 
box _b = new box();
_b._initialize(mostCurrent.activityBA,_xc,(int) cellSize);
// Entry i belongs to column i/gridRows and row i%gridRows, the order _save_game writes. Value 0
// marks an empty cell.
_b.column = (int) Common.Floor((double) _i/gridRows);
_b.row = _i%gridRows;
mostCurrent.activeBoxes.Add(_b);
 }
}
score = BA.ObjectToLongNumber(g._appvars._get_setting("Score",0));
_m_no = (int) BA.ObjectToNumber(g._appvars._get_setting("M_no",0));
boxesSpawned = (int) BA.ObjectToNumber(g._appvars._get_setting("BricksNo",0));
_nextnumber = (int) BA.ObjectToNumber(g._appvars._get_setting("NextNumber",0));
 }
// A restored game that already holds the record does not replay the new-record effect. A game
// behind the record shows it once the record is passed.
newRecordShown = score==bestScore;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
// On any failure the board starts empty, while values read before the failure are kept.
mostCurrent.activeBoxes.Clear();
Common.LogImpl("41835040",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 }
// Each box is placed in the board at column*cellSize, row*cellSize.
BA.IterableList _boxes = mostCurrent.activeBoxes;
int _size = _boxes.getSize();
for (int _i = 0; _i < _size; _i++) {
box _b = (box) _boxes.Get(_i);
mostCurrent.gamePanel.AddView(_b.getPanel().getObject(),(int) (_b.column*cellSize),(int) (_b.row*cellSize),(int) cellSize,(int) cellSize);
}
mostCurrent.currentBox = new box();
// The saved next value is reused when positive. Otherwise a new value is drawn, which also counts
// toward boxesSpawned.
if (_nextnumber>0) { 
mostCurrent.currentBox._initialize(mostCurrent.activityBA,_nextnumber,(int) cellSize);
 }else {
mostCurrent.currentBox._initialize(mostCurrent.activityBA,_calc_new_number(),(int) cellSize);
 }
mostCurrent.bottomPanel.AddView(mostCurrent.currentBox.getPanel().getObject(),(int) (Common.PerXToCurrent(50.0F,mostCurrent.activityBA)-(double) cellSize/2.0),Common.PerXToCurrent(4.0F,mostCurrent.activityBA),(int) cellSize,(int) cellSize);
g._add_event_server(mostCurrent.activityBA,2,(int) bestScore);
return "";
}
/**
 * Moves a box from the board list into the reuse pool and flags it hidden, so _getboxat and
 * CheckMerge stop seeing it. Its view stays in place for the caller to animate or remove. The box
 * is matched by equals over activeBoxes.
 */
public static String  _move_2_hiddenboxed(box _b) throws Exception{
int _last = mostCurrent.activeBoxes.getSize()-1;
int _i;
for (_i = 0; _i <= _last && !mostCurrent.activeBoxes.Get(_i).equals(_b); _i++) {
}
if (_i>=0) { 
mostCurrent.activeBoxes.RemoveAt(_i);
mostCurrent.hiddenBoxes.Add(_b);
_b.hidden = true;
 }
return "";
}
/**
 * Animates only the vertical position to row*cellSize, keeping the current left edge and the
 * one-cell size.
 */
public static String  _animateboxto(box _b,int _duration) throws Exception{
_b.getPanel().SetLayoutAnimated(_duration,_b.getPanel().getLeft(),(int) (_b.row*cellSize),(int) cellSize,(int) cellSize);
return "";
}
/**
 * Boxes are taken from the end so removals do not shift the indices still to visit. If the current
 * box has no parent, as after a full board where no new box was made, a new one is generated;
 * otherwise its value is redrawn. newRecordShown is cleared so a new record in this game plays the
 * effect.
 */
public static String  _pauseform_newgame() throws Exception{
for (int _i = mostCurrent.activeBoxes.getSize()-1; _i >= 0; _i--) {
box _b = (box) mostCurrent.activeBoxes.Get(_i);
_move_2_hiddenboxed(_b);
_b.getPanel().RemoveView();
}
score = 0L;
mostCurrent.scoreLabel.setText(BA.ObjectToCharSequence(0L));
newRecordShown = false;
if (mostCurrent.currentBox.getPanel().getParent() == null) { 
_generat_nextbox();
 }else {
mostCurrent.currentBox.setValue(_calc_new_number());
 }
isGameOver = false;
return "";
}
/**
 * Converts bottom-area points to board coordinates. x loses the board's left offset and y gains
 * the board height, since the bottom area starts at the board's bottom edge. A touch at 300,50
 * with board left 100 and height 1100 becomes 200,1150.
 */
public static String  _pnlbotton_touch(int _action,float _x,float _y) throws Exception{
_pnlgame_touch(_action,_x-mostCurrent.gamePanel.getLeft(),_y+mostCurrent.gamePanel.getHeight());
return "";
}
public static void  _pnlgame_touch(int _action,float _x,float _y) throws Exception{
ResumableSub_pnlGame_Touch rsub = new ResumableSub_pnlGame_Touch(null,_action,_x,_y);
rsub.resume(processBA, null);
}
/**
 * Saves a comma-separated list of 35 cell values in column-major order, with 0 for an empty cell;
 * with 7 rows, entry 9 is column 1, row 2. A full board saves an empty string, so a finished game
 * is not restored. The next-box value, score and counters are saved too, then the record.
 */
public static String  _save_game() throws Exception{
String _scv;
if (mostCurrent.activeBoxes.getSize()<gridColumns*gridRows) { 
_scv = "";
for (int _i = 0; _i <= gridColumns*gridRows-1; _i++) {
box _b = _getboxat((int) Common.Floor((double) _i/gridRows),_i%gridRows);
_scv = _scv+BA.NumberToString(_b != null ? (int) _b.getValue() : 0)+",";
}
 }else {
_scv = "";
 }
g._appvars._set_setting("SavedGame",_scv);
g._appvars._set_setting("Score",score);
g._appvars._set_setting("M_no",_m_no);
g._appvars._set_setting("BricksNo",boxesSpawned);
g._appvars._set_setting("NextNumber",mostCurrent.currentBox.getValue());
_save_gamerecord();
return "";
}
/**
 * Stores the best score only when it is beaten, but submits both leaderboard scores every time.
 */
public static String  _save_gamerecord() throws Exception{
if (score>bestScore) { 
bestScore = score;
g._appvars._set_setting("BestScore",bestScore);
 }
_submitscores();
return "";
}
/**
 * Raises the box value by fact, the number of equal neighbours merged, and adds 2 to the power of
 * the new value to the score. A value-3 box merged with two neighbours becomes 5 and adds 32.
 */
public static String  _apply2merge(box _ibox,int _fact) throws Exception{
long _previousscore = score;
_ibox.setValue(_ibox.getValue()+_fact);
score = (long) ((double) score+Common.Power(2.0,_ibox.getValue()));
mostCurrent.scoreEffects._show_deltascore((int) _ibox.getValue(),(int) (mostCurrent.gamePanel.getLeft()+_ibox.getPanel().getLeft()+cellSize/2.0),(int) (mostCurrent.gamePanel.getTop()+_ibox.getPanel().getTop()+cellSize/2.0));
if (_ibox.getValue()>maxValueSeen) { 
maxValueSeen = _ibox.getValue();}
if (_ibox.getValue()==20L) { 
_m_no++;}
comboCount++;
if (g._appvars._soundon==0) { 
// The sound plays only when g._appvars._soundon is 0. Its rate grows with the combo: 0.95 on the
// first merge and 1.75 on the fifth.
mostCurrent.soundPool.Play(forwardSoundId,0.5F,0.5F,1,0,(float) (comboCount/5.0+0.75));
 }
_total_fact += _fact;
// The label counts up over value*3 steps of 50 ms, so value 5 takes 15 steps.
_animate_score(_previousscore,(int) (_ibox.getValue()*3L));
if (score>bestScore) { 
mostCurrent.bestScoreLabel.setText(BA.ObjectToCharSequence(Common.NumberFormat(score,0,0)));
// newRecordShown blocks a second new-record effect in the same game. The best label still tracks
// the score on every merge.
if (!newRecordShown) { 
if (g._appvars._soundon==0) { 
mostCurrent.soundPool.Play(newRecordSoundId,0.5F,0.5F,2,0,1.0F);}
mostCurrent.effects._show_newrecord();
newRecordShown = true;
 }
 }
// Font sizes change once, on the merge that crosses 10,000,000.
if (_previousscore<10000000L && score>=10000000L) { 
mostCurrent.scoreLabel.setTextSize((float) (g._appvars._textsizecalibrator*3.57));
mostCurrent.bestScoreLabel.setTextSize((float) (g._appvars._textsizecalibrator*1.62));
 }
return "";
}
public static void  _show_doublescore(box _ibox,int _f,boolean _vert) throws Exception{
ResumableSub_Show_DoubleScore rsub = new ResumableSub_Show_DoubleScore(null,_ibox,_f,_vert);
rsub.resume(processBA, null);
}
/**
 * Submits the best score and the count of value-20 merges.
 */
public static String  _submitscores() throws Exception{
mostCurrent.leaderboard._submitscore("Score",bestScore);
mostCurrent.leaderboard._submitscore("1M",_m_no);
return "";
}
public static String  _btnleaderboard_longclick() throws Exception{
return "";
}
public static void  _complete(boolean _ret) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _process_globals() throws Exception{
return "";
}

/**
 * Shows the double-score image over the merged box for 1100 ms. It does nothing when fewer than 2
 * neighbours merged or when either image is already visible.
 */
public static class ResumableSub_Show_DoubleScore extends BA.ResumableSub {
public ResumableSub_Show_DoubleScore(game parent,box _ibox,int _f,boolean _vert) {
this.parent = parent;
this._ibox = _ibox;
this._f = _f;
this._vert = _vert;
}
game parent;
box _ibox;
int _f;
boolean _vert;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
// f becomes the image index: 2 neighbours give 0, and 3 give 1.
_f -= 2;
continue;

case 1:
this.state = 6;
// only one double score image is shown at a time
if (!(_f>=0 && !game.mostCurrent.doubleScoreImages[0].getVisible() && !game.mostCurrent.doubleScoreImages[1].getVisible())) { 
this.state = 3;
}
continue;

// Ends the sub without showing anything; it is never resumed again.
case 3:
this.state = 6;
return;

case 6:
this.state = 7;
game.mostCurrent.doubleScoreImages[_f].setLeft(_ibox.getPanel().getLeft());
continue;

case 7:
this.state = 14;
// For a horizontal merge the image covers the box's cell. For a vertical one it sits one cell
// higher, where the box is about to slide.
if (!_vert) { 
this.state = 9;
}else {
this.state = 11;
}
continue;

case 9:
this.state = 14;
game.mostCurrent.doubleScoreImages[_f].setTop(_ibox.getPanel().getTop());
continue;

case 11:
this.state = 14;
game.mostCurrent.doubleScoreImages[_f].setTop((int) (_ibox.getPanel().getTop()-game.cellSize));
continue;

case 14:
this.state = -1;
// The image is raised above the boxes and animated. The 1100 ms sleep outlasts the 1000 ms
// animation before the image is hidden and the animation stopped.
game.mostCurrent.doubleScoreImages[_f].BringToFront();
game.mostCurrent.doubleScoreImages[_f].setVisible(true);
game.mostCurrent.doubleScoreAnimation.Start(game.mostCurrent.doubleScoreImages[_f].getObject());
Common.Sleep(game.mostCurrent.activityBA,this,1100);
this.state = 15;
return;

case 15:
this.state = -1;
game.mostCurrent.doubleScoreImages[_f].setVisible(false);
game.mostCurrent.doubleScoreAnimation.Stop(game.mostCurrent.doubleScoreImages[_f].getObject());
continue;

default:
continue;
            }
        }
    }
}
/**
 * Drives dragging and dropping of the current box. DOWN moves it into the board, and MOVE makes it
 * follow the finger, snapped to a column. Any other action drops it into the first free row of
 * that column, waits for the slide and all merges, checks for game over, and makes the next box.
 */
public static class ResumableSub_pnlGame_Touch extends BA.ResumableSub {
public ResumableSub_pnlGame_Touch(game parent,int _action,float _x,float _y) {
this.parent = parent;
this._action = _action;
this._x = _x;
this._y = _y;
}
game parent;
int _action;
float _x;
float _y;
int _xx = 0;
int _yy = 0;
box _b = null;
boolean _ret = false;
BA.IterableList group21;
int index21;
int groupLen21;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 6;
// ignore touches while a box is dropping
if (game.dragState==3) { 
this.state = 3;
}
continue;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
continue;

case 7:
this.state = 10;
// After game over, any touch reopens the game-over menu and does nothing else.
if (game.isGameOver) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
game.mostCurrent.pauseForm._setmenustate(2);
return;

case 10:
this.state = 15;
// x is clamped to 0 .. width-1 so the column stays inside the board. With width 785 and cellSize
// 157, x = 800 becomes 784, giving column 4.
if (_x>=game.mostCurrent.gamePanel.getWidth()) { 
this.state = 12;
}
continue;

case 12:
this.state = 15;
_x = game.mostCurrent.gamePanel.getWidth()-1;
continue;

case 15:
this.state = 16;
continue;

case 16:
this.state = 21;
if (_x<0.0F) { 
this.state = 18;
}
continue;

case 18:
this.state = 21;
_x = 0.0F;
continue;

case 21:
this.state = 22;
_xx = 0;
_yy = 0;
// The column is x divided by cellSize, truncated.
_xx = (int) ((double) _x/(double) game.cellSize);
_yy = 0;
continue;

case 22:
this.state = 66;
if (_action==PanelWrapper.TOUCH_ACTION_DOWN) { 
this.state = 24;
}else if (_action==PanelWrapper.TOUCH_ACTION_MOVE) { 
this.state = 26;
}else {
this.state = 34;
}
continue;

case 24:
this.state = 66;
// The box leaves the bottom area and enters the board at the finger's column, one cell above the
// finger.
game.dragState = 1;
game.mostCurrent.currentBox.getPanel().RemoveView();
game.mostCurrent.gamePanel.AddView(game.mostCurrent.currentBox.getPanel().getObject(),(int) (_xx*game.cellSize),(int) (_y-game.cellSize),(int) game.cellSize,(int) game.cellSize);
continue;

case 26:
this.state = 27;
continue;

case 27:
this.state = 32;
// A MOVE without a preceding DOWN first runs a nested touch as DOWN. That path has no Sleep, so it
// completes before this MOVE continues.
if (game.dragState==0) { 
this.state = 29;
}
continue;

case 29:
this.state = 32;
game._pnlgame_touch(PanelWrapper.TOUCH_ACTION_DOWN,_x,_y);
continue;

case 32:
this.state = 66;
// The box snaps horizontally to the column and follows the finger vertically.
game.dragState = 2;
game.mostCurrent.currentBox.getPanel().setLeft((int) (_xx*game.cellSize));
game.mostCurrent.currentBox.getPanel().setTop((int) (_y-game.cellSize));
continue;

case 34:
this.state = 35;
continue;

case 35:
this.state = 44;
// Counting the boxes in the target column gives yy, the row the dropped box will take.
group21 = game.mostCurrent.activeBoxes;
index21 = 0;
groupLen21 = group21.getSize();
this.state = 67;
continue;

case 37:
this.state = 38;
continue;

case 38:
this.state = 43;
if (_b.column==_xx) { 
this.state = 40;
}
continue;

case 40:
this.state = 43;
_yy++;
continue;

case 43:
this.state = 68;
continue;

case 44:
this.state = 47;
if (_yy>=game.gridRows) { 
this.state = 46;
}
continue;

case 46:
// the column is full: put the box back
this.state = 47;
game.mostCurrent.currentBox.getPanel().RemoveView();
game.mostCurrent.bottomPanel.AddView(game.mostCurrent.currentBox.getPanel().getObject(),(int) (Common.PerXToCurrent(50.0F,game.mostCurrent.activityBA)-(double) game.cellSize/2.0),Common.PerXToCurrent(4.0F,game.mostCurrent.activityBA),(int) game.cellSize,(int) game.cellSize);
return;

case 47:
this.state = 48;
// dragState 3 makes the handler ignore touches until this drop has finished.
game.dragState = 3;
game.mostCurrent.currentBox.column = _xx;
game.mostCurrent.currentBox.row = _yy;
game.mostCurrent.currentBox.getPanel().setLeft((int) (_xx*game.cellSize));
continue;

case 48:
this.state = 53;
// A box whose top edge is less than (yy+1)*cellSize is first set to that edge, so the slide runs
// at least one cell toward row yy. With yy = 2 and cellSize 157, any top under 471 becomes 471
// before animating to 314.
if (game.mostCurrent.currentBox.getPanel().getTop()<(_yy+1)*game.cellSize) { 
this.state = 50;
}
continue;

case 50:
this.state = 53;
game.mostCurrent.currentBox.getPanel().setTop((int) ((_yy+1)*game.cellSize));
continue;

case 53:
this.state = 54;
// The box joins activeBoxes before merging so that _getboxat and CheckMerge see it. The combo and
// merge totals restart for this drop.
game.mostCurrent.activeBoxes.Add(game.mostCurrent.currentBox);
game.comboCount = 0;
game._total_fact = 0;
// The slide lasts slideDuration ms, and the sleep waits the same time before checking merges.
game._animateboxto(game.mostCurrent.currentBox,game.slideDuration);
Common.Sleep(game.mostCurrent.activityBA,this,game.slideDuration);
this.state = 69;
return;

case 54:
this.state = 59;
// After_BigScore is started without waiting for it.
if (game._total_fact>=4) { 
this.state = 56;
}
continue;

case 56:
this.state = 59;
game._after_bigscore();
continue;

case 59:
this.state = 60;
// Input is allowed again. _isboardfull also opens the game-over menu and saves the record when all
// cells are filled, and in that case no next box is made.
game.dragState = 0;
game.isGameOver = game._isboardfull();
continue;

case 60:
this.state = 65;
if (Common.Not(game.isGameOver)) { 
this.state = 62;
}
continue;

case 62:
this.state = 65;
game._generat_nextbox();
continue;

case 65:
this.state = 66;
continue;

case 66:
this.state = -1;
continue;

case 67:
this.state = 44;
if (index21 < groupLen21) {
this.state = 37;
_b = (box) group21.Get(index21);
}
continue;

case 68:
this.state = 67;
index21++;
continue;

case 69:
this.state = 54;
// Waits for the whole merge chain, including the merges it sets off, before going on.
Common.WaitFor("complete",game.processBA,this,game._checkmerge(game.mostCurrent.currentBox));
this.state = 70;
return;

case 70:
this.state = 54;
_ret = (Boolean) result[0];
continue;

default:
continue;
            }
        }
    }
}
/**
 * Merges one box with its equal neighbours, then rechecks every box that moved. It looks at the
 * box in the same column whose row index is one lower (bottom) and at the same-row boxes on both
 * sides. A side neighbour makes the merge horizontal and pulls in every neighbour found; with only
 * the bottom one, the merge is vertical. Each path ends by returning true.
 */
public static class ResumableSub_CheckMerge extends BA.ResumableSub {
public ResumableSub_CheckMerge(game parent,box _ibox) {
this.parent = parent;
this._ibox = _ibox;
}
game parent;
box _ibox;
box _bottombox = null;
box _leftbox = null;
box _rightbox = null;
boolean _mergevertical = false;
boolean _mergehorizontal = false;
int _fact = 0;
List _boxsmustcheck = null;
box _b = null;
boolean _ret = false;
BA.IterableList group7;
int index7;
int groupLen7;
BA.IterableList group61;
int index61;
int groupLen61;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Empty placeholder boxes: IsInitialized stays false unless a neighbour is found, which tells the
// later steps which sides exist.
_bottombox = new box();
_leftbox = new box();
_rightbox = new box();
_mergevertical = false;
_mergehorizontal = false;
_fact = 0;
_boxsmustcheck = new List();
_boxsmustcheck.Initialize();
continue;

case 1:
this.state = 6;
// boxes of value 20 never merge
if (_ibox.getValue()==20L) { 
this.state = 3;
}
continue;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this,true);
return;

case 6:
this.state = 7;
continue;

case 7:
this.state = 24;
group7 = game.mostCurrent.activeBoxes;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 116;
continue;

case 9:
this.state = 10;
continue;

case 10:
this.state = 23;
// Only boxes of the same value count. Each side found raises fact, so fact ranges from 0 to 3.
if (_b.getValue()==_ibox.getValue()) { 
this.state = 12;
}
continue;

case 12:
this.state = 13;
continue;

case 13:
this.state = 16;
if (_b.column==_ibox.column && _b.row==_ibox.row-1) { 
this.state = 15;
}
continue;

case 15:
this.state = 16;
_bottombox = _b;
_fact++;
continue;

case 16:
this.state = 19;
if (_b.column==_ibox.column-1 && _b.row==_ibox.row) { 
this.state = 18;
}
continue;

case 18:
this.state = 19;
_leftbox = _b;
_fact++;
continue;

case 19:
this.state = 22;
if (_b.column==_ibox.column+1 && _b.row==_ibox.row) { 
this.state = 21;
}
continue;

case 21:
this.state = 22;
_rightbox = _b;
_fact++;
continue;

case 22:
this.state = 23;
continue;

case 23:
this.state = 117;
continue;

case 24:
this.state = 29;
// Horizontal wins: if a side neighbour exists, the vertical flag stays false even when a bottom
// neighbour was also found.
if (_leftbox.IsInitialized() || _rightbox.IsInitialized()) { 
this.state = 26;
}
continue;

case 26:
this.state = 29;
_mergehorizontal = true;
continue;

case 29:
this.state = 30;
continue;

case 30:
this.state = 35;
if (!_mergehorizontal && _bottombox.IsInitialized()) { 
this.state = 32;
}
continue;

case 32:
this.state = 35;
_mergevertical = true;
continue;

case 35:
this.state = 36;
continue;

case 36:
this.state = 41;
// The pause before merging grows with the combo, 60 ms plus 20 ms per combo, so 120 ms at combo 3.
if (_fact>0) { 
this.state = 38;
}
continue;

case 38:
this.state = 41;
Common.Sleep(game.mostCurrent.activityBA,this,game.comboCount*20+60);
this.state = 118;
return;

case 41:
this.state = 42;
continue;

case 42:
this.state = 47;
// Merging three or four boxes at once also shows the double-score image.
if (_fact>1) { 
this.state = 44;
}
continue;

case 44:
this.state = 47;
game._show_doublescore(_ibox,_fact,_mergevertical);
continue;

case 47:
this.state = 48;
continue;

case 48:
this.state = 105;
if (_mergevertical) { 
this.state = 50;
continue;
}
if (_mergehorizontal) { 
this.state = 52;
}
continue;

case 50:
this.state = 105;
// Vertical merge: the bottom box goes to the pool, the merged box slides into its row, and
// _check_fall from the old row pulls the following boxes along and adds them to the recheck list.
// After mergeDuration, the value and score are applied and the bottom box's view is removed.
game._move_2_hiddenboxed(_bottombox);
_ibox.row--;
game._animateboxto(_ibox,game.mergeDuration);
game._check_fall(_ibox.column,_ibox.row+1,_boxsmustcheck);
Common.Sleep(game.mostCurrent.activityBA,this,game.mergeDuration);
this.state = 119;
return;

case 52:
this.state = 53;
continue;

case 53:
this.state = 56;
if (_leftbox.IsInitialized()) { 
this.state = 55;
}
continue;

case 55:
this.state = 56;
// Each neighbour found goes to the pool and slides onto the merged box's cell. The views are
// removed after mergeDuration.
game._move_2_hiddenboxed(_leftbox);
_leftbox.getPanel().SetLayoutAnimated(game.mergeDuration,(int) (_ibox.column*game.cellSize),(int) (_ibox.row*game.cellSize),(int) game.cellSize,(int) game.cellSize);
continue;

case 56:
this.state = 59;
if (_rightbox.IsInitialized()) { 
this.state = 58;
}
continue;

case 58:
this.state = 59;
game._move_2_hiddenboxed(_rightbox);
_rightbox.getPanel().SetLayoutAnimated(game.mergeDuration,(int) (_ibox.column*game.cellSize),(int) (_ibox.row*game.cellSize),(int) game.cellSize,(int) game.cellSize);
continue;

case 59:
this.state = 62;
if (_bottombox.IsInitialized()) { 
this.state = 61;
}
continue;

case 61:
this.state = 62;
game._move_2_hiddenboxed(_bottombox);
_bottombox.getPanel().SetLayoutAnimated(game.mergeDuration,(int) (_ibox.column*game.cellSize),(int) (_ibox.row*game.cellSize),(int) game.cellSize,(int) game.cellSize);
continue;

case 62:
this.state = 63;
Common.Sleep(game.mostCurrent.activityBA,this,game.mergeDuration);
this.state = 120;
return;

case 63:
this.state = 68;
if (_bottombox.IsInitialized()) { 
this.state = 65;
}
continue;

case 65:
this.state = 68;
_bottombox.getPanel().RemoveView();
continue;

case 68:
this.state = 69;
continue;

case 69:
this.state = 74;
if (_leftbox.IsInitialized()) { 
this.state = 71;
}
continue;

case 71:
this.state = 74;
_leftbox.getPanel().RemoveView();
continue;

case 74:
this.state = 75;
continue;

case 75:
this.state = 80;
if (_rightbox.IsInitialized()) { 
this.state = 77;
}
continue;

case 77:
this.state = 80;
_rightbox.getPanel().RemoveView();
continue;

case 80:
this.state = 81;
// Value and score change only after the slides end.
game._apply2merge(_ibox,_fact);
continue;

case 81:
this.state = 86;
if (_bottombox.IsInitialized()) { 
this.state = 83;
}
continue;

case 83:
this.state = 86;
// Each removed neighbour leaves a gap, which _check_fall closes in that column. For the bottom
// box, this pulls the merged box itself into the freed row, along with the boxes after it.
game._check_fall(_bottombox.column,_bottombox.row,_boxsmustcheck);
continue;

case 86:
this.state = 87;
continue;

case 87:
this.state = 92;
if (_leftbox.IsInitialized()) { 
this.state = 89;
}
continue;

case 89:
this.state = 92;
game._check_fall(_leftbox.column,_leftbox.row,_boxsmustcheck);
continue;

case 92:
this.state = 93;
continue;

case 93:
this.state = 98;
if (_rightbox.IsInitialized()) { 
this.state = 95;
}
continue;

case 95:
this.state = 98;
game._check_fall(_rightbox.column,_rightbox.row,_boxsmustcheck);
continue;

case 98:
this.state = 99;
continue;

case 99:
this.state = 104;
// Waits for the fall animations only when a box actually moved.
if (_boxsmustcheck.getSize()>0) { 
this.state = 101;
}
continue;

case 101:
this.state = 104;
Common.Sleep(game.mostCurrent.activityBA,this,game.fallDuration);
this.state = 121;
return;

case 104:
this.state = 105;
continue;

case 105:
this.state = 108;
// The merged box itself is rechecked, since its new value may match new neighbours. With no merge
// the list stays empty and the sub ends.
if (_mergevertical || _mergehorizontal) { 
this.state = 107;
}
continue;

case 107:
this.state = 108;
_boxsmustcheck.Add(_ibox);
continue;

case 108:
// merged or fallen boxes may merge again
this.state = 115;
group61 = _boxsmustcheck;
index61 = 0;
groupLen61 = group61.getSize();
this.state = 122;
continue;

case 110:
this.state = 111;
continue;

case 111:
this.state = 114;
// Boxes already moved to the pool by an earlier recursive merge are skipped. Each other box is
// awaited in turn, so merges run one at a time.
if (!_b.hidden) { 
this.state = 113;
}
continue;

case 113:
this.state = 114;
Common.WaitFor("complete",game.processBA,this,game._checkmerge(_b));
this.state = 124;
return;

case 114:
this.state = 123;
continue;

case 115:
this.state = -1;
Common.ReturnFromResumableSub(this,true);
return;

case 116:
this.state = 24;
if (index7 < groupLen7) {
this.state = 9;
_b = (box) group7.Get(index7);
}
continue;

case 117:
this.state = 116;
index7++;
continue;

case 118:
this.state = 41;
continue;

case 119:
this.state = 105;
game._apply2merge(_ibox,_fact);
_bottombox.getPanel().RemoveView();
continue;

case 120:
this.state = 63;
continue;

case 121:
this.state = 104;
continue;

case 122:
this.state = 115;
if (index61 < groupLen61) {
this.state = 110;
_b = (box) group61.Get(index61);
}
continue;

case 123:
this.state = 122;
index61++;
continue;

case 124:
this.state = 114;
_ret = (Boolean) result[0];
continue;

default:
continue;
            }
        }
    }
}
/**
 * Asks the player about an update only once g._appvars._flagloaded is set. It shows a two-button
 * dialog built from the language strings, opens the store page on the positive answer, and reports
 * the choice through g._add_event_server.
 */
public static class ResumableSub_Check_UpdateNeed extends BA.ResumableSub {
public ResumableSub_Check_UpdateNeed(game parent) {
this.parent = parent;
}
game parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 6;
if (!g._appvars._flagloaded) { 
this.state = 3;
}
continue;

case 3:
this.state = 6;
// Ends at once while the flag is not set.
return;

case 6:
this.state = 7;
Common.Msgbox2Async(BA.ObjectToCharSequence(g._appvars._languagestrings[28]),BA.ObjectToCharSequence(B4AApplication.getLabelName()),g._appvars._languagestrings[22],"",g._appvars._languagestrings[23],(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),game.processBA,false);
Common.WaitFor("msgbox_result",game.processBA,this,null);
this.state = 13;
return;

case 7:
this.state = 12;
if (_result==DialogResponse.POSITIVE) { 
this.state = 9;
}else {
this.state = 11;
}
continue;

case 9:
this.state = 12;
g._add_event_server(game.mostCurrent.activityBA,-10,1);
g.openStorePage(game.mostCurrent.activityBA,g._appvars._appstoreid,B4AApplication.getPackageName(),0);
return;

case 11:
this.state = 12;
g._add_event_server(game.mostCurrent.activityBA,-10,2);
continue;

case 12:
this.state = -1;
continue;

case 13:
this.state = 7;
_result = (Integer) result[0];
continue;

default:
continue;
            }
        }
    }
}
/**
 * Shows a wait dialog, submits the scores and waits 800 ms, then opens the "Score" leaderboard and
 * reports the best score.
 */
public static class ResumableSub_btnLeaderBoard_Click extends BA.ResumableSub {
public ResumableSub_btnLeaderBoard_Click(game parent) {
this.parent = parent;
}
game parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = -1;
Common.ProgressDialogShow(game.mostCurrent.activityBA,BA.ObjectToCharSequence("Please wait"));
game._submitscores();
Common.Sleep(game.mostCurrent.activityBA,this,800);
this.state = 1;
return;

case 1:
this.state = -1;
Common.ProgressDialogHide();
game.mostCurrent.leaderboard._showleaderboard("Score");
g._add_event_server(game.mostCurrent.activityBA,-4,(int) game.bestScore);
continue;

default:
continue;
            }
        }
    }
}
/**
 * Rating prompt in up to two dialogs. A positive answer leads to a store-page question, a negative
 * one to a support question, and any other answer is only reported. DontAsk5Star becomes 1 after
 * opening the store page or after any answer to the support question. The value is written to the
 * settings map at the end.
 */
public static class ResumableSub_Ask5Star extends BA.ResumableSub {
public ResumableSub_Ask5Star(game parent) {
this.parent = parent;
}
game parent;
int _ret1 = 0;
int _ret2 = 0;
int _ret3 = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence(g._appvars._languagestrings[17]+Common.CRLF+g._appvars._languagestrings[40]),BA.ObjectToCharSequence(g._appvars._languagestrings[34]),g._appvars._languagestrings[5],g._appvars._languagestrings[23],g._appvars._languagestrings[6],(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),game.processBA,false);
Common.WaitFor("msgbox_result",game.processBA,this,null);
this.state = 21;
return;

case 1:
this.state = 20;
if (_ret1==DialogResponse.POSITIVE) { 
this.state = 3;
}else if (_ret1==DialogResponse.NEGATIVE) { 
this.state = 11;
}else {
this.state = 19;
}
continue;

case 3:
this.state = 4;
// In the second dialog, a positive answer opens the store page and marks the prompt not to be
// asked again; declining is only reported.
Common.Msgbox2Async(BA.ObjectToCharSequence(g._appvars._languagestrings[19]),BA.ObjectToCharSequence(g._appvars._languagestrings[34]),g._appvars._languagestrings[20],"Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),game.processBA,false);
Common.WaitFor("msgbox_result",game.processBA,this,null);
this.state = 22;
return;

case 4:
this.state = 9;
if (_ret2==DialogResponse.POSITIVE) { 
this.state = 6;
}else {
this.state = 8;
}
continue;

case 6:
this.state = 9;
g._add_event_server(game.mostCurrent.activityBA,-7,1);
g.openStorePage(game.mostCurrent.activityBA,g._appvars._appstoreid,B4AApplication.getPackageName(),1);
g._appvars._dontask5star = 1;
continue;

case 8:
this.state = 9;
g._add_event_server(game.mostCurrent.activityBA,-7,5);
continue;

case 9:
this.state = 20;
continue;

case 11:
this.state = 12;
// The third dialog is cancelable, and either answer marks the prompt not to be asked again.
Common.Msgbox2Async(BA.ObjectToCharSequence(g._appvars._languagestrings[35]),BA.ObjectToCharSequence(g._appvars._languagestrings[34]),g._appvars._languagestrings[36],"","Cancel",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),game.processBA,true);
Common.WaitFor("msgbox_result",game.processBA,this,null);
this.state = 23;
return;

case 12:
this.state = 17;
if (_ret3==DialogResponse.POSITIVE) { 
this.state = 14;
}else {
this.state = 16;
}
continue;

case 14:
this.state = 17;
g._add_event_server(game.mostCurrent.activityBA,-7,2);
g.openSupportContact(game.mostCurrent.activityBA);
continue;

case 16:
this.state = 17;
g._add_event_server(game.mostCurrent.activityBA,-7,3);
continue;

case 17:
this.state = 20;
g._appvars._dontask5star = 1;
continue;

case 19:
this.state = 20;
g._add_event_server(game.mostCurrent.activityBA,-7,4);
continue;

case 20:
this.state = -1;
g._appvars._settings.Put("DontAsk5Star",g._appvars._dontask5star);
Common.ReturnFromResumableSub(this,true);
return;

case 21:
this.state = 1;
_ret1 = (Integer) result[0];
continue;

case 22:
this.state = 4;
_ret2 = (Integer) result[0];
continue;

case 23:
this.state = 12;
_ret3 = (Integer) result[0];
continue;

default:
continue;
            }
        }
    }
}
/**
 * Counts the score label up to score. The first call starts a loop of 50 ms steps. Calls made
 * while it runs only add steps and return, and the running loop picks them up. Each step moves the
 * shown value by the remaining gap divided by the steps left, so the last step lands exactly on
 * score.
 */
public static class ResumableSub_Animate_Score extends BA.ResumableSub {
public ResumableSub_Animate_Score(game parent,long _s0,int _addframes) {
this.parent = parent;
this._s0 = _s0;
this._addframes = _addframes;
}
game parent;
long _s0;
int _addframes;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 6;
if (game.animationFrames==0) { 
this.state = 3;
}else {
this.state = 5;
}
continue;

case 3:
this.state = 6;
game.animationFrames = _addframes;
game.animationScore = _s0;
continue;

case 5:
// an animation is already running: just extend it
this.state = 6;
game.animationFrames += _addframes;
return;

case 6:
this.state = 9;
if (game.animationFrames>0) { 
this.state = 8;
}
continue;

case 8:
this.state = 6;
// Example: shown value 100, score 160, three steps: 100+60/3 = 120, then 120+40/2 = 140, then
// 140+20/1 = 160.
game.animationScore = Common.Round(game.animationScore+(double) (game.score-game.animationScore)/game.animationFrames);
game.mostCurrent.scoreLabel.setText(BA.ObjectToCharSequence(Common.NumberFormat(game.animationScore,0,0)));
game.animationFrames--;
Common.Sleep(game.mostCurrent.activityBA,this,50);
this.state = 10;
return;

case 9:
this.state = -1;
continue;

case 10:
this.state = 6;
continue;

default:
continue;
            }
        }
    }
}
/**
 * Runs after a drop whose merges totalled 4 or more. A rating request takes priority when the
 * score exceeds 10,000, more than 7200 seconds have passed since the last request, and the player
 * has not opted out. Otherwise a total of 5 or more shows the big-score effect and sound. A total
 * of exactly 4 without a rating request shows nothing.
 */
public static class ResumableSub_After_BigScore extends BA.ResumableSub {
public ResumableSub_After_BigScore(game parent) {
this.parent = parent;
}
game parent;
long _last_request_5star = 0L;
boolean _ret = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
// seconds since the rating request was last shown
_last_request_5star = (long) (((double) DateTime.getNow()-BA.ObjectToNumber(g._appvars._get_setting("Last_Request_5Star",0)))/1000.0);
continue;

case 1:
this.state = 16;
if (game._total_fact>=4) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
continue;

case 4:
this.state = 15;
if (game.score>10000L && _last_request_5star>7200L && g._appvars._dontask5star==0) { 
this.state = 6;
continue;
}
if (game._total_fact>=5) { 
this.state = 8;
}
continue;

case 6:
this.state = 15;
Common.WaitFor("complete",game.processBA,this,game._ask5star());
this.state = 17;
return;

case 8:
this.state = 9;
game.mostCurrent.effects._show_bigscore(game._total_fact);
continue;

case 9:
this.state = 14;
if (g._appvars._soundon==0) { 
this.state = 11;
}
continue;

case 11:
this.state = 14;
game.mostCurrent.soundPool.Play(game.bigScoreSoundId,0.2F,0.2F,2,0,1.0F);
continue;

case 14:
this.state = 15;
continue;

case 15:
this.state = 16;
continue;

case 16:
this.state = -1;
continue;

case 17:
this.state = 15;
_ret = (Boolean) result[0];
// The time of this request is stored once the rating dialogs complete, which restarts the
// 7200-second wait.
g._appvars._set_setting("Last_Request_5Star",DateTime.getNow());
continue;

default:
continue;
            }
        }
    }
}
}
