/*
 * Defines the setting pages and adds a coupon tab, CP, to the main settings alongside the
 * inherited tabs. The CP page supplies two rows, the common code and the account, and builds them
 * as SettingCell360. Every page returns a SettingPane360 as its pane, and other pages fall back to
 * the inherited row data and views.
 */
package ui;

import Helper.mcImageHelper.eImgFolder;

import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.config.PRConfig;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRSettingPage;

import java.util.ArrayList;
import java.util.HashMap;

import util.mcDebug;

public class SettingPage360 extends PRSettingPage {

	public static final PRPaneButton CPB = new PRPaneButton(PRPaneButton.Style.SETTING
			, JCCScriptData.build("赠券")
			, JCCImageData.build(eImgFolder.UI_Menu_Setting, "icon_cp_setting", false));
	
	/**
	 * Row IDs that SettingCell360 matches to choose its inputs and claim type.
	 */
	public static final String ID_CP_ACCOUNT				= "CP_ACCOUNT";
	public static final String ID_CP_COMMON					= "CP_COMMON";
	public static final String ID_CP_EMAIL					= "ID_CP_EMAIL";
	public static final String ID_CP_NUMBER					= "ID_CP_NUMBER";
	
	/**
	 * Declared before MAIN because static fields initialize in text order. Moving MAIN first would
	 * put null into its tab array.
	 */
	public static final SettingPage360 CP = new SettingPage360(CPB, null);

	public static final SettingPage360 MAIN = new SettingPage360(PRPaneButton.setting(VIEW_SETTING), GAME, new PRSettingPage[] {GAME, PUSH, ACCOUNT, CUSTOMER_SERVICE, CP});
	
	protected SettingPage360(PRPaneButton tabButton, PRConfig config) {
		super(tabButton, config);
	}

	protected SettingPage360(PRPaneButton tabButton, PRCellPage prev, PRCellPage[] tabs) {
		super(tabButton, prev, tabs);
	}

	/**
	 * A null list is logged and left alone. Otherwise a row map with the ID and Name keys that
	 * SettingCell360 reads is appended.
	 */
	private void addData(ArrayList array, String id, String name) {
		if ( array == null ) {
			mcDebug.Error("PRSettingPage", "array is invalid.");
			return;
		}
		HashMap data= new HashMap();
		data.put("ID",   id);
		data.put("Name", name);
		array.add(data);
	}
	
	@Override
	public ArrayList onCreateCellData() {
		// An identity check against the shared instance; each row's name is just its ID.
		if ( this == SettingPage360.CP ) {
			ArrayList data= new ArrayList();
			
			addData(data, SettingPage360.ID_CP_COMMON, SettingPage360.ID_CP_COMMON);
			addData(data, SettingPage360.ID_CP_ACCOUNT, SettingPage360.ID_CP_ACCOUNT);
			return data;
		}
		
		return super.onCreateCellData();
	}

	@Override
	public PRBaseMenuPane createMenuPane(PRMenuLayer menuLayer, PRMenuCellCallback cellCallback) {
		return new SettingPane360(menuLayer, this);
	}

	@Override
	public PRCellView onCreateCellView(PRMenuViewPane parent, HashMap data) {
		if ( this == SettingPage360.CP ) {
			return new SettingCell360(parent, data);
		}
		
		return super.onCreateCellView(parent, data);
	}
	
	
}
