package melridor.internetbooster.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

//Scene
public class ssScene 
{
	//Areas de scene
	public static int SCREEN_AREA=0,BACKGROUND_AREA=1; 
	
	//Area para scene
	public float scene_height,scene_width;	
	//Contexto
	protected Context context;	
	//Contexto do jogo
	protected ssGameView parent;	
	//Cor de fundo
	public int bg_color;	
	//Fundo
	public ssBitmap background;
	//Sprites
	public List<ssSprite> sprites;
	//Offset
	public float scroll_x,scroll_y;	
	//Valores máximos e mínimos
	public float scroll_max_x,scroll_min_x,scroll_max_y,scroll_min_y;
	//Verifica os limites?
	public boolean check_scroll;
	
	//Cria
	public ssScene(ssGameView parent,int bg_resource)
	{	
		//Contexto
		context=parent.context;
		this.parent=parent;				
		//Cor de fundo
		bg_color=Color.BLACK;
		//Fundo
		if (bg_resource!=0) background=new ssBitmap(parent,bg_resource);
		else background=null;		
		//Area
		scene_height=0f;
		scene_width=0f;
		//Sprites
		sprites=new ArrayList<ssSprite>();		
		//Offset
		scroll_x=0f;
		scroll_y=0f;		
		//Procurar pelos limites
		check_scroll=true;
    }
	
	//Desenha
	public void draw(Canvas canvas)
	{
		//Cor de fundo
		canvas.drawColor(bg_color);
		//Fundo
		if (background!=null) background.draw(canvas);
		//Desenha os sprites
		for (int i=0;i<sprites.size();i++)
			sprites.get(i).draw(canvas);
	}
   
    //Run
    public void run()
    {
    	//Verifica se os valores são validos
    	if (check_scroll) {
    		// Scroll is clamped into [min,max] on every frame. With check_scroll off, a scene can
    		// scroll past its edges.
    		if (scroll_x>scroll_max_x) scroll_x=scroll_max_x;
    		if (scroll_x<scroll_min_x) scroll_x=scroll_min_x;   
    		if (scroll_y>scroll_max_y) scroll_y=scroll_max_y;
    		if (scroll_y<scroll_min_y) scroll_y=scroll_min_y;
    	}
    	    	    	
    	//Fundo
        if (background!=null) background.setScrollXY(scroll_x,scroll_y);
    	//Atualiza os sprites
        for (int i=0;i<sprites.size();i++) {
        	// Every sprite gets the scene scroll, so all sprites move together with the
        	// background.
        	sprites.get(i).setScrollXY(scroll_x,scroll_y);
    		sprites.get(i).run();
        }        
    }
    
    //Adiciona um sprite
    public void addSprite(ssSprite sprite)
    {
    	sprites.add(sprite);
    }
    
    //Retorna um sprite da lista
    public ssSprite getSprite(int index)
    {
    	return sprites.get(index);
    }
    
    //Surface foi criada
    public void surfaceCreated(int area_type)
    {
    	//Tamanho de acordo com a area
		if (area_type==SCREEN_AREA) {
			//Tamanho da cena
			scene_width=parent.getWidth();
			scene_height=parent.getHeight();
		}
		// BACKGROUND_AREA needs a background. Without one the scene size stays as it was, which is
		// 0 on the first call.
		if (area_type==BACKGROUND_AREA && background!=null) {
			//Tamanho da cena
			scene_width=background.bitmap.getWidth();
			scene_height=background.bitmap.getHeight();
		}
		
		//Procura pelos limites da rolagem
       	scroll_max_x=scene_width/parent.getWidth();
       	// For a scene wider than the view, e.g. 960 wide on a 480 view, the ratio is 2. Scroll
       	// then runs from -1 to 0 and starts at -0.5, a shift of -240 px that shows the middle 480
       	// px.
       	if (scroll_max_x>1f) {
       		scroll_min_x=-(scroll_max_x-1f);
       		scroll_max_x=0f;
       		scroll_x=scroll_min_x/2f;
       	} else {
       		//Centraliza
       		scroll_x=(parent.getWidth()-scene_width)/2f/parent.getWidth();
       		// A scene no wider than the view is pinned centered. For example, 320 wide on a 480
       		// view gives (480-320)/2/480 = 1/6, which is 80 px.
       		scroll_min_x=scroll_x;
       		scroll_max_x=scroll_x;
        }
       	
       	// The vertical limits follow the same rule as the horizontal ones, using heights.
       	scroll_max_y=scene_height/parent.getHeight();
       	if (scroll_max_y>1f) {
       		scroll_min_y=-(scroll_max_y-1f);
       		scroll_max_y=0f;
       		scroll_y=scroll_min_y/2f;
       	} else {
       	//Centraliza
       		scroll_y=(parent.getHeight()-scene_height)/2f/parent.getHeight();
       		scroll_min_y=scroll_y;
       		scroll_max_y=scroll_y;
        }
       	       	
       	//Fundo
        if (background!=null) background.setAreaXY(scene_width,scene_height);
    	//Area dos sprites
        for (int i=0;i<sprites.size();i++) {
    		// Sprites added after this call keep an area of 0 until it runs again.
    		sprites.get(i).setAreaXY(scene_width,scene_height);
        }   
    }
}
