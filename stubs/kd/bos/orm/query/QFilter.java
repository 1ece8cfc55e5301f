package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

// 替身：主机平台的查询条件，支持 = 和 in，可经分录行匹配
public class QFilter {
	private final String property;

	private final String cp;

	private final Object value;

	private final List<QFilter> ands = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public QFilter and(QFilter filter) {
		ands.add(filter);
		return this;
	}

	/** 对象满足本条件及并列条件时返回 true；经分录的条件只留下满足的行 */
	public boolean apply(DynamicObject object) {
		String[] path = property.split("\\.", 2);
		boolean matched;
		if (path.length > 1 && object.get(path[0]) instanceof DynamicObjectCollection) {
			DynamicObjectCollection rows = new DynamicObjectCollection();
			object.getDynamicObjectCollection(path[0]).stream().filter(row -> matches(row.get(path[1]))).forEach(rows::add);
			object.set(path[0], rows);
			matched = !rows.isEmpty();
		} else {
			matched = matches(object.get(property));
		}
		return matched && ands.stream().allMatch(filter -> filter.apply(object));
	}

	private boolean matches(Object actual) {
		// Any cp other than in is treated as =, unlike the platform's QFilter, which also supports
		// comparisons such as > and like.
		Object[] values = "in".equals(cp) ? (Object[]) value : new Object[] {value};
		return Arrays.stream(values).anyMatch(expected -> expected instanceof Number && actual instanceof Number
			? new BigDecimal(expected.toString()).compareTo(new BigDecimal(actual.toString())) == 0
			: Objects.equals(expected, actual));
	}
}
