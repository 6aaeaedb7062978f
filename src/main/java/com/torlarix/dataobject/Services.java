package com.torlarix.dataobject;

/**
 * A Service under another name.
 */
@SuppressWarnings("serial")
public class Services extends Service {
}
