/* Stand-in for Firebase's DatabaseReference (no registry serves it): the app only declares fields of it. */
package com.google.firebase.database;

public class DatabaseReference {
}
