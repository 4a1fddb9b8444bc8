/*
 * Adds no members of its own, so all of its behaviour comes from the inherited MeizuPushReceiver.
 */
package com.fensanor.lighting.control;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {
}
