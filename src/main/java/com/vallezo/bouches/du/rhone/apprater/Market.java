/*
 * Single-method contract that builds a market Uri from a Context.
 */
package com.vallezo.bouches.du.rhone.apprater;

import android.content.Context;
import android.net.Uri;

public interface Market
{
    public Uri getMarketURI(Context context);
}
