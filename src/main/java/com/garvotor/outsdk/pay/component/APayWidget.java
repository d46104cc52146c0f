package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.res.ResourceManager;

/** Base of the pay screens' widgets: a RelativeLayout that builds its children in buildLayout. */
public abstract class APayWidget extends RelativeLayout {
	protected final Context context;
	protected final ResourceManager resources;
	protected final ResourceManager resourceThemer;

	public APayWidget(Context context) {
		super(context);
		this.context = context;
		this.resources = ResourceManager.getInstance(context);
		this.resourceThemer = resources;
	}

	/** Builds the children; the mode tells the layout where the widget wants them. */
	public abstract void buildLayout(int mode);
}
