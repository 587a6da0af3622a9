/*
 * FileProvider subclass with no added behaviour, giving the app its own provider class.
 */
package com.alvevex.tmap

import androidx.core.content.FileProvider

class TMapFileProvider : FileProvider()
