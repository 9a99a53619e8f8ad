// Stand-in for Google Play services' PlusOneButton: Global names the type; nothing calls it.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public class PlusOneButton extends View {
	public PlusOneButton(Context context) {
		super(context);
	}
}
