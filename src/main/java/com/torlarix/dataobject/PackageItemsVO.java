package com.torlarix.dataobject;

/**
 * An item of a package.
 */
public class PackageItemsVO {
}
