/*
 * Supplies a ClickListener implementation that declares no members of its own.
 */
package com.evnevex.musicalbum;

final class DefaultClickListener implements ClickListener {}
