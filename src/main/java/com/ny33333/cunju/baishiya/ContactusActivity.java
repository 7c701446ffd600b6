/*
 * A module screen with no code of its own; ModuleActivity supplies its layout and titled header.
 */
package com.ny33333.cunju.baishiya;

public class ContactusActivity extends ModuleActivity {
}
