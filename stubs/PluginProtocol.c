/* Stand-in for the plugin framework's native library, built into libPluginProtocol.so.
 * StartActivity loads it, and no Java method in this app is native, so it holds nothing. */
