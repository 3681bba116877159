/*
 * Stand-in for the app's native library libautodafe, which the first commit does not hold.
 * App.onCreate loads it first (AutodafeApp.loadNativeLibrary) and binds no Java method to it, so
 * this stand-in only loads. build/prepare.sh builds it into target/native, the tests' library path.
 */
