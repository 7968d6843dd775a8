package com.daltavex.jsgame;

/**
 * The launcher activity. SaveGameActivity's constructors are protected, so Android starts this
 * subclass, which adds nothing.
 */
public class AppActivity extends SaveGameActivity {
}
