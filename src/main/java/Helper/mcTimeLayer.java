package Helper;

import org.cocos2d.layers.CCLayer;

/** GameScene's time layer field (_timeLayer); nothing sets or reads it. */
public class mcTimeLayer extends CCLayer
{
}
