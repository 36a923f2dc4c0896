/*
 * FileProvider subclass with no added behavior; all content-URI handling comes from androidx
 * FileProvider.
 */
package com.fenvenex.xm;

import androidx.core.content.FileProvider;

public class XMFileProvider extends FileProvider {
}
