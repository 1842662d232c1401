/*
 * Builds an UpdateInfo from an XML update description. Each direct child of the root named url,
 * versionCode, versionName, updateType, updateMessage or md5 fills the matching field, and other
 * children are ignored. The entity resolver answers every external entity with an empty source, so
 * nothing outside the string is read.
 */
package com.iflytek.app.framework.utils.appupdate;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 用于解析升级的更新描述文件
 */
public class UpdateInfoParser {
	public static UpdateInfo parse(String xmlContent) throws JDOMException,
			IOException {
		StringReader xmlReader = new StringReader(xmlContent);
		InputSource xmlSource = new InputSource(xmlReader);
		SAXBuilder jdomParser = new SAXBuilder();
		// 不加载外部实体
		jdomParser.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

		UpdateInfo updateInfo = new UpdateInfo();
		// Malformed XML throws JDOMException to the caller.
		Document doc = jdomParser.build(xmlSource);
		Element eltRoot = doc.getRootElement();
		List<Element> listElts = eltRoot.getChildren();

		for (int i = 0; i < listElts.size(); i++) {
			Element elt = listElts.get(i);
			// A repeated tag overwrites the earlier value; a non-integer updateType throws
			// NumberFormatException.
			if ("url".equals(elt.getName()))
				updateInfo.setAppUrl(elt.getText());
			else if ("versionCode".equals(elt.getName()))
				updateInfo.setVersionCode(elt.getText());
			else if ("versionName".equals(elt.getName()))
				updateInfo.setAppVersion(elt.getText());
			else if ("updateType".equals(elt.getName()))
				updateInfo.setUpdateType(Integer.parseInt(elt.getText()));
			else if ("updateMessage".equals(elt.getName()))
				updateInfo.setUpdateMsg(elt.getText());
			else if ("md5".equals(elt.getName()))
				updateInfo.setMD5(elt.getText());
		}

		return updateInfo;
	}
}
