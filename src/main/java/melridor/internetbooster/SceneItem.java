package melridor.internetbooster;

import melridor.internetbooster.lib.ssGameView;
import melridor.internetbooster.lib.ssSprite;

//Item de uma cena
class SceneItem extends ssSprite
{	
	//Id
	protected int id;
	//Id do som
	protected int sound_id;
	//Arrastando o item?
	protected boolean isDragged;
	    
	/**
	 * id is the image resource id, so two items built from the same image share it. Each item is a
	 * single-frame sprite.
	 */
	public SceneItem(ssGameView parent,int resource_id,int msound_id,int mtype,float mx,float my) 
	{
		//Cria
		super(parent,resource_id,1,mx,my);
		//A id
		id=resource_id;		
		//Configura o som
		sound_id=msound_id;
		//Nao tah sendo arrastado
		isDragged=false;
	}
}
