package com.m2c.studio.game;

/**
 * 数据源转换接口
 */

public interface Operator<Upstream, Downstream> {
	/**
	 * 应用转换并返回新的数据源
	 * @param upstream 原数据源
	 * @return  新的数据源
	 */
	ObservableSource<Downstream> apply(UpstreamSource<Upstream> upstream);

}
