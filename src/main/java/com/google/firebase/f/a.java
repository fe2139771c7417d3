/*
 * Declares an empty final class that implements FirebaseApp.b.
 */
package com.google.firebase.f;

import com.google.firebase.FirebaseApp;

public final class a implements FirebaseApp.b {
}
