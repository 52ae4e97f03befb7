/*
 * Stand-in for HTextView (com.hanks.htextview), which has no served package here: the animation
 * styles the app names.
 */
package com.hanks.htextview;

public enum HTextViewType {
    LINE
}
