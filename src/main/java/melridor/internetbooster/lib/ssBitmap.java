package melridor.internetbooster.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

//Atualiza e desenha um bitmap
public class ssBitmap 
{
	//Contexto
	protected Context context;
	//View
	protected ssGameView parent;
	//Novo bitmap
	public Bitmap bitmap;
	//Paint e matriz de transformacao
	protected Paint paint;
	protected Matrix matrix;	
	//Ativo?
	public boolean enabled;
	//Posição na cena
	public float y,x;
	//Area
	protected float area_x,area_y;
	//Altura e largura
	public float scale_y,scale_x;
	//Angulo de rotação
	public float dangle,angle;
	//Rolagem
	protected float scroll_y,scroll_x;
	//XYAbs
	protected boolean useXYAbsolute;
	//Alpha
	public int alpha;
			
	//Cria
	public ssBitmap(ssGameView parent,int resource_id,float mx,float my)
	{		
		// The position is set after the two-argument constructor, which resets x and y to 0.
		this(parent,resource_id);
		//Posição
		x=mx;y=my;		
	}
	
	public ssBitmap(ssGameView parent,int resource_id)
	{
		//Contexto
		context=parent.context;
		//View
		this.parent=parent;
		//Bitmap
		bitmap=BitmapFactory.decodeResource(context.getResources(),resource_id);
		//Paint e matriz de transformacao
		paint=new Paint();
		matrix=new Matrix();		
		//Ativo
		enabled=true;
		//Posição
		y=0f;
		x=0f;
		//Tamanho
		scale_y=1f;
		scale_x=1f;
		//Rotação
		dangle=0f;
		angle=0f;
		//Rolagem
		scroll_y=0f;
		scroll_x=0f;
		//Alpha
		alpha=255;
		//Modo de uso
		useXYAbsolute=false;
	}
	
	//Desenha
	public void draw(Canvas canvas)
	{		
		//Esta abilitado
        if (enabled==false) return;      
        
        //Reseta a matriz de transformação
        matrix.reset();        
        
        //Translação
        matrix.preTranslate(normX(x),normY(y));
        //Aumenta ou diminui horizontal ou vertical
        matrix.preScale(scale_x,scale_y);
        //Gira com base no centro/metade do bitmap
        matrix.preRotate(angle,bitmap.getWidth()/2,bitmap.getHeight()/2);
        //Transparência
    	paint.setAlpha(alpha);
                    	
    	//Desenha
    	canvas.drawBitmap(bitmap,matrix,paint);    
	}
	
	//Area x
	public float getAreaX()
	{
		return area_x;
	}
	
	//Area y
	public float getAreaY()
	{
		return area_y;
	}
	
	//Seta X e Y da rolagem
	public void setScrollXY(float mx,float my)
	{
		scroll_x=mx;
		scroll_y=my;
	}	
	
	//Area
	public void setAreaXY(float ax,float ay)
	{
		//Salva
		area_x=ax;
		// Until this is called the area is 0, so every relative position maps to the scroll offset
		// alone. ssScene.surfaceCreated sets it.
		area_y=ay;
	}
	
	//Normaliza a posicao
	protected float normX(float _x_)
	{
		// In relative mode x is a fraction of the area. For example, x=0.5 with area_x=800 and
		// scroll_x=-0.25 on a 480-wide view gives 400 - 120 = 280 px. In absolute mode x is
		// already in pixels and scroll is ignored.
		if (useXYAbsolute==false)
			return _x_*area_x+scroll_x*parent.getWidth();
		else
			return _x_;
	}
	
	protected float normY(float _y_)
	{
		if (useXYAbsolute==false)
			return _y_*area_y+scroll_y*parent.getHeight();
		else
			return _y_;
	}
	
	//Desenha uma forma quadrada
	public void Rect(Canvas canvas,float x1,float y1,float x2,float y2,Paint mpaint)		
	{
		// The corners go through the same normalization as the bitmap, so they use the same units
		// as x and y.
		canvas.drawRect(normX(x1),normY(y1),normX(x2),normY(y2),mpaint);
	}
	
}
