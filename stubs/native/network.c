/* Stand-in for the game's native library libnetwork.so (stubs/): loaded before libgame, exports nothing. */
