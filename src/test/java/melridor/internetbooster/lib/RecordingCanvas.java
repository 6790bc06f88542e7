/*
 * A Canvas for tests that overrides four draw calls so they paint nothing. Each call appends what
 * was drawn to drawn and its box to places at the same index, and keeps the last paint used. Tests
 * compare these lists against expected values.
 */
package melridor.internetbooster.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Records, in order, what is drawn (a colour, bitmap, text or "rect") and where it lands. */
public class RecordingCanvas extends Canvas
{
	public final List<Object> drawn=new ArrayList<Object>();
	public final List<RectF> places=new ArrayList<RectF>();
	public Paint paint;

	private void record(Object what,RectF where,Paint mpaint)
	{
		drawn.add(what);
		places.add(where);
		// Only the latest call's paint is kept, and drawColor sets it to null.
		paint=mpaint;
	}

	@Override
	public void drawColor(int color)
	{
		// A colour has no position, so an empty rect holds its place and keeps the two lists
		// aligned.
		record(color,new RectF(),null);
	}

	@Override
	public void drawBitmap(Bitmap bitmap,Matrix matrix,Paint mpaint)
	{
		RectF where=new RectF(0,0,bitmap.getWidth(),bitmap.getHeight());
		// The bitmap's own bounds are passed through the matrix, so places holds the on-screen box
		// after scaling, flipping or turning.
		matrix.mapRect(where);
		record(bitmap,where,mpaint);
	}

	@Override
	public void drawText(String text,float x,float y,Paint mpaint)
	{
		// Text is recorded at its baseline point, as a rect of zero size.
		record(text,new RectF(x,y,x,y),mpaint);
	}

	@Override
	public void drawRect(float left,float top,float right,float bottom,Paint mpaint)
	{
		record("rect",new RectF(left,top,right,bottom),mpaint);
	}
}
