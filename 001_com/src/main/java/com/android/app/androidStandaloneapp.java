package com.android.app;

// The standalone app that sample starts; it holds nothing yet.
public class androidStandaloneapp {
}
