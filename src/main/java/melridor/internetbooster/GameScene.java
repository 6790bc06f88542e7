package melridor.internetbooster;

import android.graphics.Canvas;

import melridor.internetbooster.lib.ssGameView;
import melridor.internetbooster.lib.ssScene;

class GameScene extends ssScene 
	{
	protected int index;
	protected boolean pan_enabled;
    float old_scroll_y=0;
    float old_scroll_x=0;
	
	/**
	 * Game passes 0 for both bg_resource and mindex. Panning starts disabled.
	 */
	public GameScene(ssGameView game_view,int bg_resource, int mindex) {
		super(game_view, bg_resource);
		index=mindex;
		pan_enabled=false;
        }
	
	@Override
	public void draw(final Canvas canvas)
		{
		// The fill clears the previous frame. Sprites are drawn in list order, so later ones cover
		// earlier ones.
		canvas.drawColor(bg_color);
		if (background!=null) background.draw(canvas);
		for (int j=0;j<sprites.size();j++)
			sprites.get(j).draw(canvas);
		}
	
	}
