/*
 * Runs the frame loop for an ssGameView: on each pass it locks the surface canvas, calls the
 * view's run and then onDraw while holding the holder's lock, and posts the canvas.
 * setRunning(true) must come before start, or the loop ends at once; ssGameView does this in
 * surfaceCreated and calls Terminated in surfaceDestroyed.
 */
package melridor.internetbooster.lib;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

//Engine/loop do game
public class ssGameThread extends Thread 
{	
	//View do game
	private ssGameView game_view;
	//Surface
    private SurfaceHolder surface_holder;
    //Esta rodando ?
    private volatile boolean running;
    //Está pausado ?
    private volatile boolean pausing;
    
    //Cria
    public ssGameThread(SurfaceHolder mholder, ssGameView view) 
    {
    	//Configura
    	running=false;
    	pausing=false;
    	//Salva
    	surface_holder=mholder;
    	game_view=view;        
    }
    
    //Seta rodando
    public void setRunning(boolean mrunning) 
    {
	    // Both flags are volatile, so changes from other threads reach the loop without extra
	    // locking.
	    running = mrunning;
    }
    
    //Seta pausando
    public void setPausing(boolean mpausing)
    {
    	pausing=mpausing;
    }
    
    //Esta pausado ?
    public boolean getPausing()
    {
    	return pausing;
    }
    
    //Termina a thread
    public void Terminated() 
    {
		running = false;		
		boolean retry = true;
        // running is cleared before joining, so the loop can end. Join is retried after any
        // interrupt, so once this returns the thread has stopped drawing.
        while (retry) {
                try {
                        join();
                        retry = false;
                } catch (InterruptedException e) {
                }
        }
    }

    //Run
    @Override
    public void run() 
    {
    	while (running) {
	        // While paused, the loop keeps testing the flags without drawing.
	        if (pausing==true) continue;	       
	        Canvas c = null;	        
            try {
                // lockCanvas can return null when the surface is not ready; that pass then does
                // nothing.
                c = surface_holder.lockCanvas();	            
	            synchronized (surface_holder) {
		               if (c!=null) {
		            	   //Roda a view
		            	   game_view.run();
		            	   //Desenha
		            	   game_view.onDraw(c);
		               }		                
		            }
            } finally {
    	            // The canvas is posted in finally, so the surface is released even if run or
    	            // onDraw throws.
    	            if (c != null) {
    	                    surface_holder.unlockCanvasAndPost(c);
    	            }
            }
    	}
    }
}
