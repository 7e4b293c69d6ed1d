package com.priratra.chengziqipao;

public interface BookActionMarker {}
