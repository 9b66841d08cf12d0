package com.telridex.kirinsignage.adapter;

import java.util.Map;

/**
 * Predicate on a row's data map; VikAdapter highlights the rows that match.
 */
public interface ItemChecker {
	public boolean matches(Map<String, ?> data);
}
