package com.belrovan.android.xmas_casino_slots;

/** The application package the resource package is built for. */
final class BuildPackage {
	static final String NAME = "com.belrovan.android.xmas_casino_slots";
}
