/*
 * Runs a single-scene surface view: each tick advances the current scene and, while writing is on,
 * counts frames that onDraw turns into timed text lines. The constructor builds scene 0 and
 * registers a sound. run, onDraw and the surface callbacks share the scene list. Surface creation
 * and resize, and a pending ad_show flag, re-lay out scene 0 over the screen area and any later
 * scenes as background. Touches only track whether the finger has moved.
 */
package melridor.internetbooster;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.syrelin.internetspeeder.R;

import java.util.ArrayList;
import java.util.List;

import melridor.internetbooster.lib.ssAudio;
import melridor.internetbooster.lib.ssGameView;
import melridor.internetbooster.lib.ssScene;

class Game extends ssGameView 
	{
	/**
	 * Index 0 is the foreground scene; any later entries are laid out as background.
	 */
	List<GameScene> scenes;
	/**
	 * When set, the next run() re-lays out the scenes and clears the flag.
	 */
	protected boolean ad_show=false;
	InternetBooster internet_booster;
	/**
	 * Index into scenes; it defaults to 0, the only scene the constructor adds.
	 */
	int current_scene;
	Paint debug_paint;
	/**
	 * While true, run() advances count once per tick.
	 */
	boolean write;
	long count;
	/**
	 * l is the number of text rows placed in the last frame; lh is the row height in pixels.
	 */
	int l,lh;
	String mac;
	boolean isMoved; //only in between touches
	float oldY,oldX;

	public Game(final InternetBooster context,ssAudio audio)
		{
		// The base view gets the application context, while the activity is kept for Exit() and
		// for string lookups.
		super(context.getApplicationContext(),audio);
		internet_booster=context;
		// GameScene(this,0,0) passes 0 for the background resource and 0 for the scene index.
		scenes=new ArrayList<GameScene>();scenes.add(new GameScene(this,0,0));
		this.audio.addSound(1,R.raw.way);

		// debug_paint exists only in this mode, and onDraw reads it only under the same flag.
		if (InternetBooster._DEBUG) {
		debug_paint=new Paint();debug_paint.setAntiAlias(true);debug_paint.setColor(Color.WHITE);}
		write=false;
		count=0;
		l=0;
		lh=0;
		mac="00:00:00:00:00:00";
		isMoved=false; //only in between touches
		oldY=0;oldX=0;
		}
	
	public void Exit()
		{
		internet_booster.Exit();
		}
    
	@Override
	public void run()
		{
		scenes.get(current_scene).run();
		if (write) count++;
    	if(ad_show){
	    	scenes.get(0).surfaceCreated(ssScene.SCREEN_AREA);
	    	for (int i=1;i<scenes.size();i++)
	    	scenes.get(i).surfaceCreated(ssScene.BACKGROUND_AREA);
    	    ad_show=false;
    	}

		}

	@Override
	public void onDraw(Canvas canvas) 
		{
		scenes.get(current_scene).draw(canvas);
		if (InternetBooster._DEBUG) {
		if (write) 
			{ 
			int ok_w=(int)debug_paint.measureText("[OK]");
			lh=Math.abs(debug_paint.getFontMetricsInt().ascent)+
			Math.abs(debug_paint.getFontMetricsInt().descent)+
			Math.abs(debug_paint.getFontMetricsInt().leading)+
			Math.abs(debug_paint.getFontMetricsInt().top);
			int lm=getHeight()/lh;
			int scroll=0;
			if (l>lm) scroll=(lm-l)*lh;
			l=0;
			float tp_px=12*getResources().getDisplayMetrics().scaledDensity;
			debug_paint.setTextSize(tp_px);
			// Each line appears once count passes its threshold, and l++ moves it to the next row.
			// A row is skipped while its baseline is at or above the top edge. For example,
			// count=125 shows log1, log2, an [OK] and log3, so l ends at 3.
			if (count>8){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log1), 0, l*lh+scroll, debug_paint);}
			if (count>30){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log2), 0, l*lh+scroll, debug_paint);}
			// [OK] markers do not advance l, so they sit right-aligned on the same row as the line
			// above them.
			if (count>119){debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText("[OK]",getWidth()-ok_w, l*lh+scroll, debug_paint);}
			if (count>120){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log3), 0, l*lh+scroll, debug_paint);}
			if (count>179){debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText("[OK]",getWidth()-ok_w, l*lh+scroll, debug_paint);}
			// The random value is redrawn every frame, so the shown number changes from frame to
			// frame.
			if (count>180){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log4)+" +/- "+((int)(Math.random()*3+1))+"db", 0, l*lh+scroll, debug_paint);}
			if (count>210){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log5), 0, l*lh+scroll, debug_paint);}
			if (count>230){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log6)+" ("+mac+")", 0, l*lh+scroll, debug_paint);}
			if (count>249){debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText("[OK]",getWidth()-ok_w, l*lh+scroll, debug_paint);}
			if (count>250){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log7), 0, l*lh+scroll, debug_paint);}
			if (count>280){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log8), 0, l*lh+scroll, debug_paint);}
			if (count>289){debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText("[OK]",getWidth()-ok_w, l*lh+scroll, debug_paint);}
			if (count>290){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log9), 0, l*lh+scroll, debug_paint);}
			if (count>300){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log10), 0, l*lh+scroll, debug_paint);}
			if (count>320){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log11), 0, l*lh+scroll, debug_paint);}
			if (count>349){debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText("[OK]",getWidth()-ok_w, l*lh+scroll, debug_paint);}
			if (count>350){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log12), 0, l*lh+scroll, debug_paint);}
			if (count>379){debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText("[OK]",getWidth()-ok_w, l*lh+scroll, debug_paint);}
			if (count>380){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log13), 0, l*lh+scroll, debug_paint);}
			if (count>400){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log14), 0, l*lh+scroll, debug_paint);}
			if (count>460){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log15), 0, l*lh+scroll, debug_paint);}
			if (count>490){l++;debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log16), 0, l*lh+scroll, debug_paint);}
			if (count>491){l++;debug_paint.setColor(Color.WHITE);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log17), 0, l*lh+scroll, debug_paint);}
			if (count>529){debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText("[OK]",getWidth()-ok_w, l*lh+scroll, debug_paint);}
			if (count>530){l++;debug_paint.setColor(Color.GREEN);if (l*lh+scroll>0) canvas.drawText(internet_booster.getString(R.string.log18), 0, l*lh+scroll, debug_paint);}
			}
		}

		}
	
	@Override
	public boolean onTouch(View v, final MotionEvent event)
		{
		final int action=event.getAction();
		if (action==MotionEvent.ACTION_DOWN) {
			oldX=event.getX();oldY=event.getY();
			}
		
		if (action==MotionEvent.ACTION_MOVE) {
			// Movement counts only beyond 4 pixels on either axis from the ACTION_DOWN point, so
			// small jitter still leaves isMoved false.
			if ((Math.abs(oldX-event.getX())>4)||(Math.abs(oldY-event.getY())>4)) isMoved=true;
			}
		
		if (action==MotionEvent.ACTION_UP) {
			isMoved=false;
			}

    	
		// Returning true consumes every touch event, including actions that are not handled.
		return true;
		}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    	{
        // The base class handles the resize first, then the scene areas are laid out again.
        super.surfaceChanged(holder, format, width, height);
    	scenes.get(0).surfaceCreated(ssScene.SCREEN_AREA);
    	for (int i=1;i<scenes.size();i++)
    	scenes.get(i).surfaceCreated(ssScene.BACKGROUND_AREA);
    	}
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) 
	    {
	    super.surfaceCreated(holder);
		scenes.get(0).surfaceCreated(ssScene.SCREEN_AREA);
    	for (int i=1;i<scenes.size();i++)
    	scenes.get(i).surfaceCreated(ssScene.BACKGROUND_AREA);
	    }
					
	}
