package melridor.internetbooster.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

//Atualiza e desenha um bitmap
public class ssSprite extends ssBitmap 
{
	//Frames
	public List<Bitmap> frames;
	//Flip
	public boolean h_flip,v_flip;
	//Qual frame
	public int current_frame,frames_count;
	//Tamanhos do frame
	public int frame_width,frame_height;
			
	//Cria
	public ssSprite(ssGameView parent,int resource_id,int mframes_count,float mx,float my)
	{		
		super(parent,resource_id,mx,my);
		//Frames
		frames_count=mframes_count;
		// The image is a horizontal strip of equal frames. A 256-wide image with 4 frames gives 64
		// px frames at x 0, 64, 128 and 192. Pixels left over by the integer division are dropped,
		// and a frame count of 0 throws ArithmeticException.
		frame_width=bitmap.getWidth()/frames_count;
		frame_height=bitmap.getHeight();
		//Frame atual
		current_frame=0;
		//Flips
		h_flip=false;
		v_flip=false;
		//Cria um arraylist com os tiles
		frames=new ArrayList<Bitmap>();
		//Adiciona os tiles
		for (int i=0;i<mframes_count;i++)
			frames.add(Bitmap.createBitmap(bitmap,frame_width*i,0,frame_width,frame_height));	
	}
	
	//Colisão
	public boolean checkCollision(float _x_,float _y_)
	{
		// Disabled sprites never collide.
		if (enabled==false) return false;
		
		float width,height;
		
		if (useXYAbsolute) {
			width=frame_width;
			height=frame_height;
		} else {
			// In relative mode the frame size becomes a fraction of the area, so normX and normY
			// map it back to pixels. For example, a 64 px frame in an 800 px area is 0.08.
			width=frame_width/area_x;
			height=frame_height/area_y;
		}
		
		// The hit box is the unscaled, unrotated frame, and points on its edges count as hits.
		if (_x_>=normX(x) && _x_<=normX(x+width) && _y_>=normY(y) && _y_<=normY(y+height))
			return true;
		return false;
	}
	
	//Desenha
	public void draw(Canvas canvas)
	{		
		//Esta abilitado
        if (enabled==false) return;      
        
        //Reseta a matriz de transformação
        matrix.reset();
        //Vira horizontal ou verticalmente        
        if (!h_flip && !v_flip) matrix.preTranslate(normX(x),normY(y));   
        // A flip is a negative scale about the origin. The translation is shifted by the frame
        // width and/or height so the mirrored frame lands on the positive side again.
        if (h_flip && !v_flip) matrix.preTranslate(normX(x)+frame_width,normY(y));
        if (!h_flip && v_flip) matrix.preTranslate(normX(x),normY(y)+frame_height);
        if (h_flip && v_flip) matrix.preTranslate(normX(x)+frame_width,normY(y)+frame_height);
        //Aumenta ou diminui horizontal ou vertical
        if (!h_flip && !v_flip) matrix.preScale(scale_x,scale_y);
        if (h_flip && !v_flip) matrix.preScale(-scale_x,scale_y);
        if (!h_flip && v_flip) matrix.preScale(scale_x,-scale_y);
        if (h_flip && v_flip) matrix.preScale(-scale_x,-scale_y);
        //Gira com base no centro/metade do frame
        matrix.preRotate(angle,frame_width/2,frame_height/2);
        //Transparência
    	paint.setAlpha(alpha);
                    	
    	//Desenha
    	canvas.drawBitmap(frames.get(current_frame),matrix,paint);    		
	}
	
    //Run
    public void run()
    {
    	//Esta abilitado
        if (!enabled) return;
        
        // angle grows by dangle on every frame and is never wrapped, so a steady spin keeps
        // increasing the value.
        angle+=dangle;
    }
    
    //Horizontal
    public void HFlip()
    {
    	h_flip=!h_flip;
    }
    
    //Vertical
    public void VFlip()
    {
    	v_flip=!v_flip;
    }
}
