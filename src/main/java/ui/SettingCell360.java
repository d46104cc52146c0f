/*
 * Builds one row of the coupon settings page and runs its claim flow. onInstall lays out a redeem
 * button plus the input that matches the row's ID. onCouponClick validates that input and starts
 * CouponClaimer with a GetCouponDataCallback. The network callbacks later schedule onSuccess,
 * onFailed, onFinished or onTimeout on this node by name, and each handler hides the loading
 * overlay, unschedules itself so it fires once, and shows a popup.
 */
package ui;

import Helper.mcCmDataHelper;

import Platform.mcPlatformPlayer;

import app.data.CouponClaimer;
import app.data.EventTracker;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCInputArea;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.config.JCCPopupConfig.Style;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.page.PRSettingPage;
import com.dalsalix.pucca.popup.PRPopupManager;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import widgets.LoadingViewWidget;

public class SettingCell360 extends PRCellView {
	/**
	 * The button sits 124 scaled units in from the cell's right edge and 12 up; inputs start 40 in
	 * from the left at the same height.
	 */
	public static final CGPoint BUTTON_POSITION= CGPoint.make(PRSettingPage.CELL_SIZE.width- 124* PRConsts.UI_SCALE, 12* PRConsts.UI_SCALE);
	public static final CGPoint INPUT_POSITION= CGPoint.make(40* PRConsts.UI_SCALE, 12* PRConsts.UI_SCALE);
	/**
	 * Single-field input for the account, email and number rows, while cpInputs holds the four
	 * segments of the common-code row. Only the one that onInstall creates for this row's ID is
	 * non-null.
	 */
	private JCCInputArea input;
	private JCCInputArea[] cpInputs;
	
	public SettingCell360(PRMenuViewPane parent, HashMap data) {
		super(parent, data);
	}
	
	@Override
	public String getID() {
		return (String) getData().get("ID");
	}
	
	@Override
	public String getName() {
		return (String) getData().get("Name");
	}
	
	public void onCouponClick(Object o) {
		String iid = getID();

		String iInput;
		if ( iid.equals(SettingPage360.ID_CP_COMMON) ) {
			// The common coupon code is entered in four parts joined by dashes
	        	iInput =  cpInputs[0].getInputString().trim()+"-"+cpInputs[1].getInputString().trim()+"-"+cpInputs[2].getInputString().trim()+"-"+cpInputs[3].getInputString().trim();
	        	// If all four segments are blank, only the three dashes remain, and that is
	        	// treated as no input.
	        	if ( iInput.equals("---") ) { iInput = ""; }
		} else {
			iInput = input.getInputString().trim();
		}
		
        // The account row has no message here, because onInstall prefills its input.
        if ( iInput == null || iInput.length() <= 0 ) {
            if ( iid.equals(SettingPage360.ID_CP_COMMON) ) {
                showErrorPopup("请输入兑换号码");     
            } else if ( iid.equals(SettingPage360.ID_CP_EMAIL) ) {
                showErrorPopup("请输入电子邮件");
            } else if ( iid.equals(SettingPage360.ID_CP_NUMBER) ) {
                showErrorPopup("请输入电话号码");
            }
            return;
        } else {
            // The overlay shown here is hidden by whichever handler the callbacks schedule.
            LoadingViewWidget.getInstance().show();
            
            if ( iid.equals(SettingPage360.ID_CP_COMMON) ) {
                // Each row sends a different type code with its value: common -1, account 0, email
                // 1, number 2.
                CouponClaimer.claimCoupon(iInput, "-1", new GetCouponDataCallback(this));
            } else if ( iid.equals(SettingPage360.ID_CP_ACCOUNT) ) {
            	// The account row ignores its input and claims with the platform player ID minus a
            	// leading sll_ prefix, so sll_12345 is sent as 12345.
            	String account = mcPlatformPlayer.getInstance().getID();
            	if ( account.startsWith("sll_") == true ) {
            		account = account.substring("sll_".length());
            	}
                CouponClaimer.claimCoupon(account, "0", new GetCouponDataCallback(this));
            } else if ( iid.equals(SettingPage360.ID_CP_EMAIL) ) {
                CouponClaimer.claimCoupon(iInput, "1", new GetCouponDataCallback(this));
            } else if ( iid.equals(SettingPage360.ID_CP_NUMBER) ) {
                CouponClaimer.claimCoupon(iInput, "2", new GetCouponDataCallback(this));
            }
        }
	}
	
    @Override
    protected CCSprite onCreateBackground() {
        // Supplies no background sprite for the row.
        return null;
    }

    public void onFailed(float dt) {
        LoadingViewWidget.getInstance().hide();
        // Unscheduling right away keeps the selector from firing again on later frames.
        unschedule("onFailed");
      
        PRPopupManager.showSimplePopup(Style.MIDDLE, "抱歉！","兑换失败,请确认您输入的信息！",PRScriptRes.BUTTON_ACCEPT.buildSingle(),null, null);
    }

    public void onFinished(float dt) {
        LoadingViewWidget.getInstance().hide();
        unschedule("onFinished");
        
        // Shown when GetCouponDataCallback reads a status of 4 or higher.
        PRPopupManager.showSimplePopup(Style.MIDDLE, "抱歉！","兑换失败,该兑换号已被使用！",PRScriptRes.BUTTON_ACCEPT.buildSingle(),null, null);
    }

    @Override
    protected void onInstall() {
        String sid = getID();
        {
        	JCCButton createtitle = PRImageRes.MENU.SETTING.SECESSION.buildButton(this, "onCouponClick");
        	createtitle.setPosition(BUTTON_POSITION);
        	createtitle.setText("兑换",ccColor3B.ccWHITE, 30f);
        	// The label is shrunk to fit 188 units before the whole button is scaled to 0.75 of
        	// the UI scale.
        	createtitle.getText().setScale(JCCConsts.calculateLabelScale(createtitle.getText(), 188f));
        	createtitle.setScale( 0.75f* PRConsts.UI_SCALE);
        	addChild(createtitle);
        }
		
        if ( sid.equals(SettingPage360.ID_CP_COMMON) ) {
            CGPoint position=CGPoint.make( INPUT_POSITION.x, INPUT_POSITION.y); 
            {
            	// Creates four boxes of up to 4 characters, 110 scaled units apart, with a dash
            	// label 10 units left of every box after the first. At UI scale 1 the boxes start
            	// at x 40, 150, 260 and 370, and the dashes sit at 140, 250 and 360.
            	cpInputs = new JCCInputArea[4];
            	for ( int i = 0; i < 4; i++ ) {
            		if ( i > 0 ) {
	            		TextLabel gape= JCCConsts.createLabel("-", 24* PRConsts.UI_SCALE);
	            		gape.setPosition(position.x-10* PRConsts.UI_SCALE, position.y);
	            		gape.setAnchorPoint(JCCConsts.CENTER);
	            		{
	            			gape.setColor(ccColor3B.ccBLACK);
	            		}
	            		addChild(gape);
            		}
	            	
	            	cpInputs[i] =  new JCCInputArea( CGSize.make(90* PRConsts.UI_SCALE, 44* PRConsts.UI_SCALE), 24* PRConsts.UI_SCALE);
	            	cpInputs[i].setPosition(position);
	            	cpInputs[i].setAnchorPoint(JCCConsts.LEFT_CENTER);
	            	addChild(cpInputs[i]);
	            	cpInputs[i].setLimit(4);
	            	position.x += 110* PRConsts.UI_SCALE;
                }
            }
        } else if ( sid.equals(SettingPage360.ID_CP_ACCOUNT) ) {
            input = new JCCInputArea( CGSize.make(420* PRConsts.UI_SCALE, 44* PRConsts.UI_SCALE), 24* PRConsts.UI_SCALE);
            input.setPosition(INPUT_POSITION);
            input.setAnchorPoint(JCCConsts.LEFT_CENTER);
            addChild(input);
        
            String account = mcPlatformPlayer.getInstance().getID();
        	if ( account.startsWith("sll_") == true ) {
        		account = account.substring("sll_".length());
        	}
            account = "我的账号:" + account;
            // Disabled so the account text is display only; onCouponClick reads the player ID
            // again instead.
            input.setEnabled( false );
            input.setText( account );
        } else if ( sid.equals(SettingPage360.ID_CP_EMAIL) ) {
            input = new JCCInputArea( CGSize.make(420* PRConsts.UI_SCALE, 44* PRConsts.UI_SCALE), 24* PRConsts.UI_SCALE);
            input.setPosition(INPUT_POSITION);
            input.setAnchorPoint(JCCConsts.LEFT_CENTER);
            addChild(input);
           
            input.setDefaultText("请输入电子邮件");
        } else if ( sid.equals(SettingPage360.ID_CP_NUMBER) ) {
        	
            input = new JCCInputArea( CGSize.make(420* PRConsts.UI_SCALE, 44* PRConsts.UI_SCALE), 24* PRConsts.UI_SCALE);
            input.setPosition(INPUT_POSITION);
            input.setAnchorPoint(JCCConsts.LEFT_CENTER);
            addChild(input);
             
            input.setDefaultText("请输入电话号码");
        }
    }

    /**
     * The reward that onSuccess grants. Only gold and gem are credited, matched without regard to
     * case.
     */
    String rewardType;
    int rewardValue;
    public void onSuccess(float dt) {
    	CCSprite icon = null;
    	TextLabel num = null;
        if ( rewardType.equalsIgnoreCase("gold") ) {
			// Credits the amount with the source tag coupon and the amount as text, then builds
			// the icon and number for the popup.
			mcCmDataHelper.getInstance().changeGold(rewardValue, true, "coupon", "" + rewardValue);
			icon = PRImageRes.HUD.ICON_GOLD.buildSprite();
			num = JCCConsts.createLabel( "" + rewardValue, 24* PRConsts.UI_SCALE);
        } else if ( rewardType.equalsIgnoreCase("gem") ) {
			mcCmDataHelper.getInstance().changeGem(rewardValue, true, "coupon", "" + rewardValue);
			icon = PRImageRes.HUD.ICON_GEM.buildSprite();
			num = JCCConsts.createLabel( "" + rewardValue, 24* PRConsts.UI_SCALE);
        }
        EventTracker.getInstance().track("congratulation");
        
        LoadingViewWidget.getInstance().hide();
        unschedule("onSuccess");

        // The icon is right-anchored 2 units left of the popup's center and the amount
        // left-anchored 2 units right of it, both 40 below center, so they read as a pair around
        // the middle.
        JCCLayer content= PRPopupManager.showSimplePopup(Style.MIDDLE, "恭喜！","兑换成功！",PRScriptRes.BUTTON_ACCEPT.buildSingle(),null, null).getContentLayer();
        CGSize contentSize= content.getContentSize();
        icon.setAnchorPoint(JCCConsts.RIGHT_CENTER);
        icon.setScale(0.75f * PRConsts.UI_SCALE);
        icon.setPosition(contentSize.width/2-  2* PRConsts.UI_SCALE, contentSize.height/2-  40* PRConsts.UI_SCALE);
        content.addChild(icon);
        
        num.setAnchorPoint(JCCConsts.LEFT_CENTER);
        num.setPosition(contentSize.width/2+  2* PRConsts.UI_SCALE, contentSize.height/2-  40* PRConsts.UI_SCALE);
        num.setColor(ccColor3B.ccBLACK);
        content.addChild(num);
    }

    public void onTimeout(float dt) {
        LoadingViewWidget.getInstance().hide();
        unschedule("onTimeout");
        
        // Shown when the coupon lacks a window or the current time is before its start or after
        // its end.
        PRPopupManager.showSimplePopup(Style.MIDDLE, "抱歉！","兑换失败,兑换时间未到或已过期！",PRScriptRes.BUTTON_ACCEPT.buildSingle(),null, null);
    }

    /**
     * Used only for empty input in onCouponClick.
     */
    public void showErrorPopup(String str) {
        PRPopupManager.showSimplePopup(Style.MIDDLE, "注意！",str,PRScriptRes.BUTTON_ACCEPT.buildSingle(),null, null);
    }
}
