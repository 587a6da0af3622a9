package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the semantic analysis call.
 */
public class SemanalysisBean implements Serializable {
}
