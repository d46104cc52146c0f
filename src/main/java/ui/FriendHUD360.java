/*
 * Friend HUD that only passes the game scene to its parent.
 */
package ui;

import GameScene.GameScene;

import com.dalsalix.pucca.hud.PRFriendHUD;

public class FriendHUD360 extends PRFriendHUD{

	public FriendHUD360(GameScene gameScene) {
		super(gameScene);
		
	}	
	
}
