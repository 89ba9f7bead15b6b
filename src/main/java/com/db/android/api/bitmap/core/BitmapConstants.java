/*
 * Empty package-private holder class that declares no constants or members.
 */
package com.db.android.api.bitmap.core;

final class BitmapConstants {

}
