package example;

import com.alibaba.fastjson.JSON;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.FileSystemResource;

import sdk.code.model.request.CodeIdentificationRequest;
import sdk.code.service.CodeIdentificationService;

/**
 * A short host: loads the SDK's Spring XML with the settings file it is given, identifies each
 * code given after it and prints each result as JSON.
 */
public class ExampleHost {

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
                new String[] {"classpath:META-INF/spring/code-identification-sdk.xml"}, false);
        PropertySourcesPlaceholderConfigurer settings = new PropertySourcesPlaceholderConfigurer();
        settings.setLocation(new FileSystemResource(args[0]));
        context.addBeanFactoryPostProcessor(settings);
        context.refresh();
        try {
            CodeIdentificationService service = context.getBean(CodeIdentificationService.class);
            for (int i = 1; i < args.length; i++) {
                CodeIdentificationRequest request = new CodeIdentificationRequest();
                request.setCodeValue(args[i]);
                System.out.println(JSON.toJSONString(service.identifyCode(request)));
            }
        } finally {
            context.close();
        }
    }
}
