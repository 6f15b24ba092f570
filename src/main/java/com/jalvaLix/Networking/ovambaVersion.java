package com.jalvaLix.Networking;

/**
 * The object under "ovamba-plus" in the reply GetVersionResponse parses. No caller reads a field
 * of it.
 */
public class ovambaVersion {
}
