package com.dalsalix.pucca.layer;

import Helper.mcGameUpdateEvent.eGameUpdate;

import com.dalsalix.pucca.layer.page.PRItemShopPage;

/**
 * The Class PRItemShopLayer.
 */
public class PRItemShopLayer extends PRMenuLayer {

	/**
	 * Instantiates a new item shop layer.
	 * 
	 * @param page the page
	 * @param callback the callback
	 */
	public PRItemShopLayer(PRItemShopPage page, PRMenuCellCallback callback) {
		super(page, callback);
	}

	/* (non-Javadoc)
	 * @see com.dalsalix.pucca.layer.PRMenuLayer#UpdateData(Helper.mcGameUpdateEvent.eGameUpdate, java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void UpdateData(eGameUpdate event, Object userInfo,
			Object param, Object profile) {
		// Only gold and gem changes are passed on to the base layer; every other event is dropped
		// here, so this layer does not refresh on them.
		switch(event) {
			case CHG_GOLD:
			case CHG_GEM:
			super.UpdateData(event, userInfo, param, profile);
			break;
		default:break;
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalsalix.pucca.layer.PRMenuLayer#onRefresh(java.lang.Object)
	 */
	@Override
	protected void onRefresh(Object data) {
		super.onRefresh(data);
	}	
}
