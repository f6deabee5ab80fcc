package com.bralario.retrofit

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.StringReader

/**
 * The service answers as an .asmx method: the JSON text inside an XML <string> element. This
 * converter takes the element's text (plain JSON bodies pass as they are) and reads it with Gson
 * into the declared bean, or into a JSONObject.
 */
class MyGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return Converter<ResponseBody, Any> { body ->
            body.use {
                val json = unwrap(it.string())
                if (type == JSONObject::class.java) JSONObject(json) else gson.fromJson<Any>(json, type)
            }
        }
    }

    private fun unwrap(text: String): String {
        val body = text.trim()
        if (!body.startsWith("<")) {
            return body
        }
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(body))
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                return parser.nextText()
            }
        }
        return ""
    }

    companion object {
        fun create(gson: Gson): MyGsonConverterFactory {
            return MyGsonConverterFactory(gson)
        }
    }
}
